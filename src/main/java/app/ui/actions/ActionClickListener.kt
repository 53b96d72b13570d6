/*
 * One click listener whose integer kind picks the fragment it serves and what the click does:
 * share a clip file, apply RTMP settings, open the welcome screen, apply a YellowCardIncrementer
 * to the current live, or apply Twitch settings. The owner is cast to the fragment type that
 * matches kind, so a mismatched pair throws ClassCastException on click. Both stream setup
 * branches check the network and the key field, reset the fragment's view model, attach a
 * repository built from URL plus key, save the fields in PreferenceStore and then navigate to
 * ElreRixDestination. Any kind other than 0 to 3 goes to the Twitch branch.
 */
package app.ui.actions

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import android.net.ConnectivityManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment
import com.velvetro.swishLive.ui.rtmpsetup.RtmpSetupFragment
import com.velvetro.swishLive.ui.signup.SignUpFragment
import com.velvetro.swishLive.ui.studio.CardsPickerFragment
import com.velvetro.swishLive.ui.twitchsetup.TwitchSetupFragment
import app.nav.DialogHelper
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import app.nav.ElreRixDestination
import app.nav.WelcomeDestination
import app.nav.Navigator
import app.live.repository.RtmpSource
import app.live.repository.TwitchLiveRepository
import androidx.navigation.fragment.findNavController
import app.live.viewmodel.YellowCardIncrementer

class ActionClickListener(val owner: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        return when (kind) {
            0 -> (owner as ClipsMountResultFragment).run {
                // The fileUrl argument is parsed into a Uri; if the argument is absent, the stream
                // extra is null.
                val fileUrl = arguments?.getString("fileUrl")?.let { Uri.parse(it) }
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, fileUrl)
                    type = "video/mp4"
                }

                // With no context the chooser is skipped.
                context?.let {
                    it.startActivity(Intent.createChooser(shareIntent, context?.getString(R.string.clips_share)))
                }
            }
            1 -> (owner as RtmpSetupFragment).run {
                val context = context
                // Without a context, or without a connected network, only the dialog is shown and
                // nothing is saved or navigated.
                if (context == null || !(context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true)) {
                    DialogHelper.showConfirmDialog(this, message = getString(R.string.common_internet_error))
                    return
                }
                val url = binding?.url?.text
                val key = binding?.key?.text

                // Empty fields stop here with a toast, before the view model is reset or anything
                // is saved.
                if (url.isNullOrEmpty() || key.isNullOrEmpty()) {
                    context?.let {
                        Toast.makeText(
                            context,
                            getString(R.string.rtmp_setup_missing_field),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return
                }

                // The server URL field itself gets a trailing slash before the key is appended
                if (url?.last().toString() != "/") {
                    url?.append("/")
                }
                val concatString = "$url$key"

                viewModel.run {
                    // The view model is reset before the new RtmpSource is attached.
                    reset()
                    attachRepository(RtmpSource(this, concatString))

                    val username = "${binding?.username?.text}"
                    val password = "${binding?.password?.text}"
                    // Credentials are set only when both username and password are non-empty;
                    // otherwise pendingUrls becomes null and any earlier pair is cleared.
                    val credentials = if (username.isNotEmpty() && password.isNotEmpty()) {
                        username to password
                    } else {
                        null
                    }
                    pendingUrls = credentials
                }

                // The URL saved here already carries the appended slash, so restoring it later
                // fills the field with that form.
                PreferenceStore.putString(PreferenceKey.OLD_CONFIG_RTMP_URL, "$url")
                PreferenceStore.putString(PreferenceKey.OLD_CONFIG_RTMP_KEY, "$key")
                PreferenceStore.putString(PreferenceKey.OLD_CONFIG_RTMP_USERNAME, binding?.username?.text?.toString() ?: "")
                PreferenceStore.putString(PreferenceKey.OLD_CONFIG_RTMP_PASS, binding?.password?.text?.toString() ?: "")

                Navigator.navigate(findNavController(), ElreRixDestination)
            }
            2 -> (owner as SignUpFragment).run {
                Navigator.navigate(findNavController(), WelcomeDestination)
            }
            3 -> (owner as CardsPickerFragment).run {
                // With no current live or no sport nothing is updated, but the picker is still
                // dismissed.
                viewModel.currentLive.value?.run {
                    sport?.run {
                        viewModel.updateCurrentLive(
                            null,
                            true,
                            YellowCardIncrementer(viewModel, this, team)
                        )
                    }
                }
                dismiss()
            }
            else -> (owner as TwitchSetupFragment).run {
                val context = context
                if (context != null && context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true) {
                    val key = binding?.key?.text
                    if (!key.isNullOrEmpty()) {
                        val serverUrl = binding?.serverSpinner?.selectedItem as String
                        val concatString =
                            "${serverUrls[serverUrl] ?: ""}/${binding?.key?.text}"
                        viewModel.run {
                            reset()
                            attachRepository(TwitchLiveRepository(this, concatString))
                        }

                        // The spinner label is saved, not the resolved server URL.
                        PreferenceStore.putString(PreferenceKey.OLD_CONFIG_TWITCH_URL, serverUrl)
                        PreferenceStore.putString(PreferenceKey.OLD_CONFIG_TWITCH_KEY, "${binding?.key?.text}")

                        Navigator.navigate(findNavController(), ElreRixDestination)
                    } else {
                        context?.let {
                            Toast.makeText(
                                context, getString(R.string.rtmp_setup_missing_field),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    DialogHelper.showConfirmDialog(this, message = getString(R.string.common_internet_error))
                }
            }
        }
    }
}
