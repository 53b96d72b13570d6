/*
 * Kind 0 casts its three values and throws. Any other kind wraps the runnable and its completion
 * in a kind-1 s6.h_2 and hands it to the executor's d through execute.
 */
package app.tasks2

class SqlExecuteRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?, @JvmField val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                extra as String
                value as List<*>
                throw NullPointerException()
            }
            else -> {
                val executor = target as nf.j_2
                val runnable = extra as Runnable
                val completion = value as nf.k_2.b_2
                executor.d.execute(s6.h_2(1, runnable, completion))
            }
        }
    }
}
