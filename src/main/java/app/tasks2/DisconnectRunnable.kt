/*
 * Chooses an action by kind: kind 0 casts its target to CursorQueryCallback and throws, and any
 * other kind calls d on the target.
 */
package app.tasks2

class DisconnectRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                throw NullPointerException()
            }
            else -> (target as im.crisp.client.internal.v.b_2.b_3).d()
        }
    }
}
