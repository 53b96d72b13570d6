/*
 * Dispatches a click to an action chosen by kind, after casting target to the type that kind
 * needs. Kind 1 rebuilds the channel view model around the current live session and navigates to
 * sport choice, or shows an error dialog when there is no session. Kind 2 switches the studio
 * camera, kind 3 calls target as a function, and every other kind does nothing.
 */
package app.login.device

import android.view.View
import app.live.repository.StayLiveRepository
import app.nav.DialogHelper
import app.nav.Navigator
import app.nav.ElreRixDestination
import app.util2.DateFormatUtils
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.staylivesetup.StayLivePelraLorFragment
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment

/**
 * The caller must pair kind with a target of the matching type, because a mismatched target fails
 * its cast only when the view is clicked.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The Facebook SDK's own device-login dialog handles its clicks itself.
            0 -> {}
            1 -> with(target as StayLivePelraLorFragment) {
                val live = liveViewModel.session
                live
                    ?.also {
                        channelViewModel.value.reset()
                        channelViewModel.value.attachRepository(
                            StayLiveRepository(
                                it,
                                channelViewModel.value
                            )
                        )
                        Navigator.navigate(DateFormatUtils.findNavController(this), ElreRixDestination.SPORT_CHOICE)
                    }
                    ?: DialogHelper.showErrorDialogWithDefaults(
                        getString(R.string.stayliveselection_empty_selection),
                        this
                    )
            }
            2 -> (target as NoInlayStudioFragment).studioInterface.switchCamera()
            3 -> (target as (() -> Unit))()
            4 -> {}
            else -> {}
        }
    }
}
