/*
 * A Runnable that sets a NoInlayStudioFragment's control view enabled or disabled, doing nothing
 * when the binding is null.
 */
package app.studio.ui

import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment

class EnableViewRunnable(val fragment: NoInlayStudioFragment, val enable: Boolean) : Runnable
{
    override fun run() {
        fragment.binding?.controlView?.apply {
            isEnabled = enable
        }
    }
}
