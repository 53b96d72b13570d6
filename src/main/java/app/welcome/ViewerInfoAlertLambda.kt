/*
 * A no-argument callback that shows the viewer info alert text as a required-action dialog on the
 * welcome fragment.
 */
package app.welcome

import app.nav.DialogHelper

import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.welcome.WelcomeFragment

class ViewerInfoAlertLambda(private val frag: WelcomeFragment) : Function0<Unit> {
    override fun invoke() {
        val message = frag.getString(R.string.welcome_viewerstreamer_alert_viewer_info)
        DialogHelper.showRequiredAction(frag, null, message)
    }
}
