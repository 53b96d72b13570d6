/*
 * A second click listener keyed the same way: kind selects the fragment that owner is cast to and
 * the action, which is one of these: start a clip download, restore saved RTMP fields, submit
 * sign-up, apply an AddRedCardAction, stop the baseball stream, or leave the upsell screen for the
 * studio. Any kind above 4 goes to the upsell branch. The RTMP restore reads the keys that
 * ActionClickListener's kind 1 branch writes.
 */
package app.ui.actions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment
import com.velvetro.swishLive.ui.rtmpsetup.RtmpSetupFragment
import com.velvetro.swishLive.ui.signup.SignUpFragment
import com.velvetro.swishLive.ui.studio.CardsPickerFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.upsell.UpsellFragment
import app.nav.Analytics
import app.nav.DialogHelper
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import app.nav.StudioDestination
import app.nav.Navigator
import app.live.viewmodel.UserViewModel
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController
import app.live.viewmodel.AddRedCardAction

class ConfigClickListener(val owner: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        return when (kind) {
            0 -> (owner as ClipsMountResultFragment).run {
                // Launched in the view lifecycle's scope, so the download is cancelled when the
                // fragment's view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    downloadVideo()
                }
            }
            1 -> (owner as RtmpSetupFragment).run {
                val url = PreferenceStore.getString(PreferenceKey.OLD_CONFIG_RTMP_URL)
                val key = PreferenceStore.getString(PreferenceKey.OLD_CONFIG_RTMP_KEY)
                val user = PreferenceStore.getString(PreferenceKey.OLD_CONFIG_RTMP_USERNAME)
                val pass = PreferenceStore.getString(PreferenceKey.OLD_CONFIG_RTMP_PASS)
                // Only URL and key are required; a blank username or password is still written
                // back into its field.
                if (url.isBlank() || key.isBlank()) {
                    DialogHelper.showConfirmDialog(this, message = getString(R.string.rtmp_setup_no_old_config))
                    return
                }

                binding?.run {
                    // this. is needed because the locals url and key shadow the binding's fields.
                    this.url?.setText(url)
                    this.key?.setText(key)
                    this.username?.setText(user)
                    this.password?.setText(pass)
                }
            }
            2 -> (owner as SignUpFragment).run {
                submitSignUp()
            }
            3 -> (owner as CardsPickerFragment).run {
                // Same guard as the yellow card path: with no live or no sport only the dismiss
                // runs.
                viewModel.currentLive.value?.run {
                    sport?.run {
                        viewModel.updateCurrentLive(
                            null,
                            true,
                            AddRedCardAction(viewModel, this, team)
                        )
                    }
                }
                dismiss()
            }
            4 -> (owner as BaseballStudioFragment).run {
                studioInterface.onStreamStop()
            }
            else -> (owner as UpsellFragment).run {
                // Event 6 is logged only for users who are not subscribed; navigation to the
                // studio happens in both cases.
                if (!UserViewModel.isSubscribed()) {
                    Analytics.logEvent(6)
                }

                Navigator.navigate(findNavController(), StudioDestination)
            }
        }
    }
}
