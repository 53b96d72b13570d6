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
import listeners.SpeedTestLaunchCoroutine
import java.security.SecureRandom
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit
import net.openid.appauth.AuthorizationManagementActivity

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
                // Launched in the view lifecycle scope, so the speed test coroutine is cancelled
                // when the fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = SpeedTestLaunchCoroutine(fragment))
            }
            2 -> {
                val fragment = this.fragment as MatchStudioFragment
                fragment.binding?.tieBreakGroup?.visibility = View.VISIBLE
                fragment.binding?.extraGroup?.visibility = View.INVISIBLE
                fragment.binding?.glView?.let {
                    fragment.binding?.root?.let { root ->
                        val c = androidx.constraintlayout.widget.b_2()
                        c.f.remove(it.id)
                        fragment.constraintSet?.b(root)
                    }
                }

                // The live view is redrawn only when a live value exists; with none, only the
                // group visibilities change.
                fragment.live?.let {
                    fragment.showLive(it)
                }
            }
            0 -> {
                val fragment = this.fragment as UserSettingsFragment
                val title = fragment.getString(R.string.profile_resetpassword)
                val text = fragment.getString(R.string.profile_resetpassword_popup_message)
                // Confirming runs ResetPasswordAction; cancelling runs NoOpAction.
                DialogHelper.showConfirmDialog(fragment, title, text, R.string.profile_resetpassword, R.string.common_cancel, ResetPasswordAction(fragment), NoOpAction)
            }
            else -> {
                val fragment = (fragment as TorvoLixFragment)
                // showLoading runs before anything that can throw, so a missing browser leaves the
                // loading state shown.
                fragment.showLoading()

                val random = SecureRandom()
                val bytes = ByteArray(64)
                random.nextBytes(bytes)
                // Base64 flags URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), so 64 random bytes
                // become 86 URL-safe characters on one line.
                val encoding = 11
                val codeChallengeMethod = Base64.encodeToString(bytes, encoding)

                val authRequest = run {


                    val config =
                        net.openid.appauth.b_2(Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"),
                            Uri.parse("https://oauth2.googleapis.com/token"), null, null)
                    val clientId = "com.example.streamapp:/google_auth"
                    val redirectUri = Uri.parse(clientId)

                    ot.d_2.a_2(config, redirectUri).let {
                        it.e = b0.e_2.o(listOf("https://www.googleapis.com/auth/youtube",
                            "https://www.googleapis.com/auth/youtube.force-ssl",
                            "https://www.googleapis.com/auth/youtube.readonly"))
                        it.a(codeChallengeMethod)
                        ot.d_2(it.a, it.b, it.c, it.d, null, null, null, null, it.e, it.f, it.g_3, it.h, it.i, it.j,
                            null, null, null, Collections.unmodifiableMap(HashMap(it.k)))
                    }
                }


                val authService = net.openid.appauth.a_2(fragment.requireActivity())
                fragment.authService = authService

                // Give the custom tabs connection up to a second to come up
                val customTabManager = authService.c
                val latch = customTabManager.c
                try {
                    // Waits at most one second; if the connection is not up by then, client stays
                    // null and the intent is built without a session.
                    latch.await(1L, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    // On interruption the wait is given up and the flow continues as if the
                    // timeout had passed.
                    rt.a_2.b().c(4, null, "Interrupted while waiting for browser connection")
                    latch.countDown()
                }
                val client = customTabManager.b.get()
                val session = if (client != null) {
                    client.b() ?: run {
                        rt.a_2.b().c(5, null, "Failed to create custom tabs session through custom tabs client")
                        null
                    }
                } else {
                    null
                }
                val customTabsIntent = q.d_2.b_2(session).a()

                // With no usable browser this throws out of onClick instead of showing a dialog.
                val browser = authService.d ?: throw ActivityNotFoundException()
                val requestUri = authRequest.d()
                val useCustomTab = browser.d
                val browserIntent = if (useCustomTab) {
                    customTabsIntent.a
                } else {
                    Intent("android.intent.action.VIEW")
                }
                browserIntent.setPackage(browser.a)
                browserIntent.data = requestUri
                rt.a_2.a("Using %s as browser for auth, custom tab = %s", browserIntent.`package`, useCustomTab.toString())

                // These extra keys and the "authorization" type are what
                // AuthorizationManagementActivity reads; null complete and cancel intents leave
                // the result to the launcher.
                val authIntent = Intent(authService.a, AuthorizationManagementActivity::class.java)
                authIntent.putExtra("authIntent", browserIntent)
                authIntent.putExtra("authRequest", authRequest.a())
                authIntent.putExtra("authRequestType", "authorization")
                authIntent.putExtra("completeIntent", null as Parcelable?)
                authIntent.putExtra("cancelIntent", null as Parcelable?)

                // If the launcher is not registered, an error dialog is shown and no authorization
                // starts.
                fragment.loginLauncher?.a(authIntent) ?: let {
                    fragment.getString(R.string.common_error).let {
                        DialogHelper.showErrorDialogWithDefaults(it, fragment)
                    }
                }
            }
        }
    }
}
