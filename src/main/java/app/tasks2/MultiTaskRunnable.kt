/*
 * Selects one of several unrelated actions by kind, casting target for each branch. Kind 2
 * backfills indexes, logs how many documents were written and posts a new kind-2 instance so runs
 * repeat. Kind 4 updates two studio flags. The default branch either fires every callback of an
 * i0_2 once its deadline b is reached, or starts a single worker thread under the object's lock.
 */
package app.tasks2

import com.revenuecat.purchases.google.BillingWrapper
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import ly.img.android.pesdk.utils.i0_2

class MultiTaskRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                throw NullPointerException()
            }
            1 -> (target as ee.g).t(true)
            2 -> {
                val scheduler = target as mg.h_2.a_2
                val backfiller = scheduler.`this$0`
                val documentsWritten = backfiller.b.I("Backfill Indexes", mg.g(backfiller)) as Int
                b6.b_2.d(1, "IndexBackfiller", "Documents written: %s", documentsWritten)
                // schedule the next run
                scheduler.a.a(rg.b_2.c_2.INDEX_BACKFILL, mg.h_2.g, MultiTaskRunnable(2, scheduler))
            }
            3 -> BillingWrapper.i(target as BillingWrapper)
            4 -> {
                val baseStudioFragment = target as BaseStudioFragment
                // clearFlag becomes true whether or not the studio exits, and filterUpdateSkipped
                // is reset only after exitStudio returns.
                baseStudioFragment.clearFlag = true
                if (baseStudioFragment.filterUpdateSkipped) {
                    baseStudioFragment.exitStudio()
                    baseStudioFragment.filterUpdateSkipped = false
                }
            }
            else -> {
                val timer = target as i0_2
                // a is cleared first so that the locked check below can start a new thread. The
                // deadline test takes b minus now: with b = 1000 and now = 1000 the result is 0,
                // so every callback fires; with b = 1500 the result is 500, so a thread is started
                // instead.
                timer.a = null
                if (timer.b - System.currentTimeMillis() < 1L) {
                    val iterator = timer.c.iterator()
                    while (iterator.hasNext()) (iterator.next() as i0_2.a_2).a()
                } else {
                    // Taking the lock and checking a for null again means only one thread is
                    // started even if several calls reach this point at once.
                    synchronized(timer) {
                        if (timer.a == null) {
                            val thread = timer.c_2()
                            timer.a = thread
                            thread.start()
                        }
                    }
                }
            }
        }
    }
}
