/*
 * Runs one of three actions on an untyped target with one argument. Kind 1 passes the name to
 * dispatcher.b.b. The default branch handles an elapsed connectivity timer: it logs, calls a on
 * the provider's stored timer d and clears it, then queues a kind-3 ListenerNotifyRunnable on
 * provider.b, which calls S on the channel and replaces provider.a.
 */
package app.tasks2

class QueryRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                argument as String
                throw NullPointerException()
            }
            1 -> {
                val dispatcher = target as nb.q_2.a_2
                val name = argument as String
                dispatcher.b.b(name)
            }
            else -> {
                val provider = target as qg.q_2
                val channel = argument as zl.c0_2
                b6.b_2.d(1, "GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.")
                if (provider.d != null) {
                    b6.b_2.b("GrpcCallProvider", "Clearing the connectivityAttemptTimer")
                    provider.d.a()
                    // Clearing d after calling a means a later run skips this block instead of
                    // calling a on the same object again.
                    provider.d = null
                }
                // The channel reset happens in the queued task, not here.
                provider.b.b(ListenerNotifyRunnable(3, provider, channel))
            }
        }
    }
}
