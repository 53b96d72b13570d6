/*
 * An Rx Action that logs "Live updated" under the owner's LiveViewModel TAG, then runs the
 * callback Action if it is not null.
 */
package permissions

import app.live.viewmodel.LiveViewModel
import io.reactivex.functions.Action

class LiveUpdateRunnable(
    @JvmField val owner: Any?,
    @JvmField val callback: Any?
) : Action {

    override fun run() {
        // Both casts throw ClassCastException if the stored fields hold other types.
        val owner = this.owner as LiveViewModel
        val callback = this.callback as Action?
        val logger = bw.a_2.a
        logger.j(owner.TAG)
        logger.i("Live updated")
        callback?.run()
    }
}
