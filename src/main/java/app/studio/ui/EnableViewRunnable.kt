package app.studio.ui

import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment

class EnableViewRunnable(val fragment: NoInlayStudioFragment, val disable: Boolean) : Runnable
{
    override fun run() {
        // Skipped when the binding or controlView is null.
        fragment.binding?.controlView?.apply {
            isEnabled = disable
        }
    }
}
