package permissions

import app.live.viewmodel.LiveViewModel
import mb.k_2
import permissions.b_2

class LiveUpdateRunnable(
    @JvmField val owner: Any?,
    @JvmField val callback: Any?
) : k_2.a_2<b_2>, vm.a_2 {

    override fun invoke(listener: b_2) {
        listener.javaClass
    }

    /**
     * Logging always happens. A null callback only skips the forwarded run.
     */
    override fun run() {
        val owner = this.owner as LiveViewModel
        val callback = this.callback as vm.a_2?
        val logger = bw.a_2.a
        logger.j(owner.TAG)
        logger.i("Live updated")
        callback?.run()
    }
}
