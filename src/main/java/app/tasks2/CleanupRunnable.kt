/*
 * Runs one of several unrelated actions chosen by an integer kind, casting the untyped target to
 * the type that branch needs. Kind 2 performs a garbage collection and then posts a new kind-2
 * instance with the same scheduler, so each run queues the next. Kind 3 creates a table, and the
 * default branch wraps a call in try/finally.
 */
package app.tasks2

import mg.e1

class CleanupRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                throw NullPointerException()
            }
            1 -> {
                val source = target as com.google.android.exoplayer2.source.m_2
                if (!source.m0) {
                    source.t.a(source)
                }
            }
            2 -> {
                val scheduler = target as mg.u_2.a_2
                val collector = scheduler.b
                // The collection runs through collector.a.I under the label "Collect garbage", and
                // c is set true only after that call returns without throwing.
                collector.a.I("Collect garbage", mg.n_2(collector, scheduler.`this$0`))
                scheduler.c = true
                // schedule the next collection
                scheduler.a.a(rg.b_2.c_2.GARBAGE_COLLECTION, mg.u_2.d, CleanupRunnable(2, scheduler))
            }
            // There is no IF NOT EXISTS, so this statement throws if remote_documents already
            // exists in the database.
            3 -> (target as e1).a.execSQL("CREATE TABLE remote_documents (path TEXT PRIMARY KEY, contents BLOB)")
            else -> {
                val task = target as gh.p
                // The finally block makes t run even when y throws; the exception still propagates
                // out of run afterwards.
                try {
                    task.y()
                } finally {
                    task.t()
                }
            }
        }
    }
}
