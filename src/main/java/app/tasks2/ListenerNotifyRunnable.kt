/*
 * Holds a kind, a target and a value, and on run casts the last two to whatever its branch needs.
 * The Bundle constructor fixes kind 2, which hands an event name and its parameters to p6.r. Kind
 * 1 notifies a list of listeners, and kind 3 is queued by QueryRunnable's default branch after a
 * connectivity timer elapses.
 */
package app.tasks2

import android.os.Bundle

class ListenerNotifyRunnable : Runnable {
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val value: Any?

    constructor(kind: Int, target: Any?, value: Any?) {
        this.kind = kind
        this.target = target
        this.value = value
    }

    /**
     * Parameters become the target and the event name becomes the value, matching the casts in the
     * kind-2 branch.
     */
    constructor(parameters: Bundle, eventName: String) {
        this.kind = 2
        this.target = parameters
        this.value = eventName
    }

    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                value as String
                throw NullPointerException()
            }
            1 -> {
                val listeners = target as List<j2.a_2>
                val tracker = value as l2.h_2
                // Each listener gets the tracker's e in list order, and an empty list does
                // nothing.
                for (listener in listeners) {
                    listener.a(tracker.e)
                }
            }
            2 -> {
                val eventName = value as String
                val parameters = target as Bundle
                // The call is skipped when i7.a_2.b returns true for s6.a_2, and any Throwable
                // from building or calling p6.r goes to i7.a_2.a instead of leaving run.
                if (!i7.a_2.b(s6.a_2::class.java)) try {
                    p6.r(o6.u_2.a(), null).d(parameters, eventName)
                } catch (error: Throwable) {
                    i7.a_2.a(s6.a_2::class.java, error)
                }
            }
            else -> {
                val provider = target as qg.q_2
                val channel = value as zl.c0_2
                // S is called on the channel before provider.a is replaced with the result of
                // wc.j_2.c, which is given a new qg.p for this provider.
                channel.S()
                provider.a = wc.j_2.c(rg.g.c, qg.p(provider))
            }
        }
    }
}
