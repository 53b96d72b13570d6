/*
 * Dispatches one click by the integer kind given at construction, casting target to the type that
 * kind expects, so a target of the wrong type throws ClassCastException at the cast. Kind 0
 * handles the Facebook setup fragment in four steps: it checks permissions, rebuilds the live
 * repository, checks connectivity, and then checks the selection for the current tab before it
 * shows the help dialog or an error dialog. Kinds 1 to 3 show a logout confirmation, pick medium
 * quality or call editTimer. Kind 4 invokes target as a function, and any other kind hides the
 * TorvoLix content and launches a YouTube logout.
 */
package app.ui.listeners2

import android.view.View
import androidx.lifecycle.viewModelScope
import app.live.repository.FacebookLiveRepository
import app.live.viewmodel.YoutubeLogoutCoroutine
import app.nav.DialogHelper
import app.ui.listeners3.EmptyAction
import app.ui.listeners3.UserSettingsLogoutAction
import android.net.ConnectivityManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment
import kotlinx.coroutines.launch

/**
 * Event handler for button clicks.
 */

class ActionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment : FacebookSetupFragment = (target as FacebookSetupFragment)
                when {
                    fragment.setupViewModel.hasRequiredPermissions() -> {
                        // The repository is rebuilt before the connectivity check, so it is
                        // replaced even when the click then ends in the no-internet dialog.
                        attachLiveRepository(fragment)
                        // Continues only when the device has a network connection.
                        if (fragment.context?.let { it.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true } == true) {
                            // The tab index decides which choice must already be set: the Pages
                            // tab needs profile, the Groups tab needs page, and Events needs
                            // neither.
                            when (fragment.initialTabIndex) {
                                FacebookUserDetailPagerAdapter.FacebookPages.Pages -> {
                                    if (fragment.setupViewModel.profile != null) {
                                        // FacebookPageClickListener stores the chosen page in
                                        // profile, so page is cleared here to leave only the page
                                        // choice set before the dialog opens.
                                        fragment.setupViewModel.page = null
                                        fragment.showHelpDialog()
                                    } else
                                        showPageError(fragment)
                                }
                                FacebookUserDetailPagerAdapter.FacebookPages.Groups -> {
                                    if (fragment.setupViewModel.page != null) {
                                        // This mirrors the Pages branch:
                                        // FacebookGroupClickListener stores the chosen group in
                                        // page, so profile is cleared here.
                                        fragment.setupViewModel.profile = null
                                        fragment.showHelpDialog()
                                    } else
                                        showGroupError(fragment)
                                }
                                FacebookUserDetailPagerAdapter.FacebookPages.Events -> {
                                    // Events uses neither choice, so both are cleared and the
                                    // dialog opens without any check.
                                    fragment.setupViewModel.profile = null
                                    fragment.setupViewModel.page = null
                                    fragment.showHelpDialog()
                                }
                            }
                        } else
                            showNoInternetError(fragment)
                    }
                    else -> showMissingPermissionsError(fragment)
                }
            }
            1 -> {
                val fragment : UserSettingsFragment = (target as UserSettingsFragment)
                val title = fragment.getString(R.string.profile_logout_popup_title)
                val desc = fragment.getString(R.string.profile_logout_popup_message)
                // Confirming runs UserSettingsLogoutAction on this fragment, and dismissing runs
                // EmptyAction.
                DialogHelper.showConfirmDialog(fragment, title, desc, R.string.profile_logout_popup_action, R.string.profile_logout_popup_close, UserSettingsLogoutAction(fragment), EmptyAction)
            }
            2 -> {
                val fragment : SpeedTestFragment = (target as SpeedTestFragment)
                fragment.selectMediumQuality()
            }
            3 -> {
                val fragment : MatchStudioFragment = (target as MatchStudioFragment)
                fragment.studioInterface.editTimer()
            }
            4 -> {
                (target as Function0<Unit>).invoke()
            }
            else -> {
                // Any kind other than 0 to 4, negatives included, ends here and expects a
                // TorvoLixFragment.
                val fragment : TorvoLixFragment = (target as TorvoLixFragment)
                fragment.showContent(false)
                val viewModel = fragment.setupViewModel
                // The content is hidden first, and then YoutubeLogoutCoroutine runs inside
                // viewModelScope, which ties the work to the view model's lifetime rather than the
                // fragment's.
                viewModel.viewModelScope.launch { YoutubeLogoutCoroutine(viewModel) }
            }
        }
    }

    /**
     * The user view model is reset before a new FacebookLiveRepository is attached to it; the
     * repository links the setup, user and pages view models.
     */
    private fun attachLiveRepository(fragment: FacebookSetupFragment) {
        fragment.userViewModel.value.reset()
        fragment.userViewModel.value.attachRepository(
            FacebookLiveRepository(fragment.setupViewModel,
                fragment.userViewModel.value,
                fragment.pagesViewModel.value
            )
        )
    }

    /**
     * Each error helper loads one string resource and passes it to showConfirmDialog as the
     * message only, so the other dialog arguments keep their defaults.
     */
    private fun showMissingPermissionsError(fragment: FacebookSetupFragment) {
        val desc = fragment.getString(R.string.facebooksetup_missing_permission)
        DialogHelper.showConfirmDialog(fragment, message = desc)
    }

    /**
     * This is shown when the Pages tab is active and profile is null.
     */
    private fun showPageError(fragment: FacebookSetupFragment) {
        val desc = fragment.getString(R.string.facebooksetup_page_empty)
        DialogHelper.showConfirmDialog(fragment, message = desc)
    }

    /**
     * This is shown when the Groups tab is active and page is null.
     */
    private fun showGroupError(fragment: FacebookSetupFragment) {
        val desc = fragment.getString(R.string.facebooksetup_group_empty)
        DialogHelper.showConfirmDialog(fragment, message = desc)
    }

    /**
     * This is shown when there is no connected active network, and also when the fragment has no
     * context, because a null context makes the check fail.
     */
    private fun showNoInternetError(fragment: FacebookSetupFragment) {
        val desc = fragment.getString(R.string.common_internet_error)
        DialogHelper.showConfirmDialog(fragment, message = desc)
    }
}
