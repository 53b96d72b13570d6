package app.studio.ui

import com.velvetro.swishLive.ui.studio.BaseStudioFragment

/**
 * Fits where a no-argument callback is expected, and invoking it starts or stops the live.
 */
class StudioRefreshAction(val fragment: BaseStudioFragment) : () -> Unit {
    override fun invoke() {
        fragment.startLive()
    }
}
