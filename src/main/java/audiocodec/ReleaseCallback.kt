package audiocodec

import ly.img.android.pesdk.utils.f0_2

/** Simple callback to release the given thread. */
object ReleaseCallback : (f0_2) -> Unit {
    override fun invoke(thread: f0_2) {
        // Only thread.i() is called. The codec and PCM data stay untouched, unlike in
        // StopAndReleaseCallback.
        thread.i()
    }
}
