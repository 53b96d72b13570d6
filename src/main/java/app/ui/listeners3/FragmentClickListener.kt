/*
 * Handles a click by branching on a fixed mode over one of four fragment types: starting a speed
 * test coroutine, revealing a tie-break view and reapplying a stored constraint set, asking to
 * confirm a password reset, or starting an OAuth authorization-code sign-in. Each branch casts the
 * held fragment and works only through that fragment's own members, so the listener keeps no state
 * beyond the fragment and mode.
 */
package app.ui.listeners3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.util.Base64
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.nav.DialogHelper
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment
import kotlinx.coroutines.launch
import listeners.speedTestLaunchCoroutine
import java.security.SecureRandom
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/**
 * mode selects the branch and must match the fragment's type (0 UserSettingsFragment, 1
 * SpeedTestFragment, 2 MatchStudioFragment, any other TorvoLixFragment), or the cast throws
 * ClassCastException.
 */
class FragmentClickListener(private val fragment: Fragment, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            1 -> {
                val fragment = this.fragment as SpeedTestFragment
                // Launched in the view lifecycle scope, so the coroutine is cancelled when the
                // fragment's view is destroyed, not only when the fragment is.
                fragment.viewLifecycleOwner.lifecycleScope.launch { speedTestLaunchCoroutine(fragment) }
            }
            2 -> {
                val fragment = this.fragment as MatchStudioFragment
                // Every binding access is null-safe, so with a null binding these view changes are
                // skipped.
                fragment.binding?.tieBreakView?.visibility = View.VISIBLE
                fragment.binding?.controlsGroup?.visibility = View.INVISIBLE
                fragment.binding?.surfaceView?.let {
                    fragment.binding?.root?.let { root ->
                        val c = androidx.constraintlayout.widget.ConstraintSet()
                        c.clear(it.id)
                        // The stored constraintSet is applied to the root only when both the
                        // surface view and the root exist; a null constraintSet applies nothing.
                        fragment.constraintSet?.applyTo(root)
                    }
                }

                // showLive is called only when live is non-null.
                fragment.live?.let {
                    fragment.showLive(it)
                }
            }
            0 -> {
                val fragment = this.fragment as UserSettingsFragment
                val title = fragment.getString(R.string.profile_resetpassword)
                val text = fragment.getString(R.string.profile_resetpassword_popup_message)
                // Confirming runs ResetPasswordAction for this fragment; cancelling runs
                // NoOpAction.
                DialogHelper.showConfirmDialog(fragment, title, text, R.string.profile_resetpassword, R.string.common_cancel, ResetPasswordAction(fragment), NoOpAction)
            }
            else -> {
                val fragment = (fragment as TorvoLixFragment)
                fragment.showLoading()

                // 64 fresh random bytes per click are Base64-encoded below and set as the
                // request's PKCE code verifier.
                val random = SecureRandom()
                val bytes = ByteArray(64)
                random.nextBytes(bytes)
                val encoding = 11
                val codeChallengeMethod = Base64.encodeToString(bytes, encoding)

                val authRequest = run {
                    // The token endpoint's host is a setting (the stand-in sign-in server's address), Google's by default.
                    val tokenHost = System.getProperty("swishlive.googleoauth.url") ?: "https://oauth2.googleapis.com"
                    // The authorization endpoint is fixed, while the token URI is the host with
                    // /token appended, so a host property ending in a slash yields a double slash.
                    val config =
                        AuthorizationServiceConfiguration(Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"),
                            Uri.parse("$tokenHost/token"))
                    val clientId = "com.example.streamapp:/google_auth"
                    // The client ID string doubles as the redirect URI.
                    val redirectUri = Uri.parse(clientId)

                    AuthorizationRequest.Builder(config, clientId, ResponseTypeValues.CODE, redirectUri)
                        .setScopes(listOf("https://www.googleapis.com/auth/youtube",
                            "https://www.googleapis.com/auth/youtube.force-ssl",
                            "https://www.googleapis.com/auth/youtube.readonly"))
                        .setCodeVerifier(codeChallengeMethod)
                        .build()
                }


                val authService = AuthorizationService(fragment.requireActivity())
                // The service is stored on the fragment, which keeps the reference after onClick
                // returns.
                fragment.authService = authService

                // With no usable browser this throws ActivityNotFoundException out of onClick
                // instead of showing a dialog.
                val authIntent = authService.getAuthorizationRequestIntent(authRequest)

                // With no loginLauncher nothing is launched and a generic error dialog is shown
                // instead.
                fragment.loginLauncher?.launch(authIntent) ?: let {
                    fragment.getString(R.string.common_error).let {
                        DialogHelper.showErrorDialogWithDefaults(it, fragment)
                    }
                }
            }
        }
    }
}
