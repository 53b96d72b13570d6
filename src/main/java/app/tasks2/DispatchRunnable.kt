/*
 * Chooses an action by kind on the untyped target: kind 1 passes it to the static f_2.a, kind 2
 * starts its c, and any other kind above 0 calls b.
 */
package app.tasks2

import com.google.android.exoplayer2.source.rtsp.f_2

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                throw NullPointerException()
            }
            1 -> f_2.a(target as f_2)
            2 -> (target as mg.r).c.start()
            else -> (target as im.crisp.client.internal.v.b_2.b_3).b()
        }
    }
}
