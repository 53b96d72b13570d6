package audiocodec

import ly.img.android.pesdk.utils.f0_2

/** A callback that releases the thread, the codec and the PCM data. */
class StopAndReleaseCallback(private val pipeline: AudioCodecPipeline): (f0_2) -> Unit {
    override fun invoke(thread: f0_2) {
        thread.i()
        val d = pipeline.source

        // The codec is stopped before it is released. PCM data is released last, after the thread
        // call.
        d.codec.stop()
        d.codec.release()
        pipeline.pcmData.release()
    }
}
