/*
 * Sends a password-reset request for the current user's mail address and reports the outcome in a
 * confirm dialog, showing a progress view while the request runs.
 */
package app.ui.listeners3

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.SuccessResult
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import kotlinx.coroutines.launch

class ResetPasswordAction(private val fragment: UserSettingsFragment) : () -> Unit {
    override fun invoke() {
        // A null user or a null mail skips the request and shows the empty-email message instead.
        fragment.userViewModel.getUser()?.mail?.let { mail ->
            fragment.settingsViews?.progressView?.visibility = View.VISIBLE

            // Runs in the fragment's lifecycleScope rather than the view's.
            fragment.lifecycleScope.launch {
                val authRepository = fragment.authViewModel.value.authManager
                when (val result = authRepository.resetEmail(mail)) {
                    is SuccessResult -> {
                        val message = fragment.getString(R.string.profile_resetpassword_success)
                        DialogHelper.showConfirmDialog(fragment, message = message)
                    }

                    is ErrorResult -> {
                        // A null error message is shown as Unknown.
                        DialogHelper.showConfirmDialog(fragment, message = result.message ?: "Unknown")
                    }

                    else -> {
                        bw.a_2.a.b("Not supposed to happened.")
                    }
                }

                // Reached after each of the three result branches, hiding the progress view shown
                // before the launch.
                fragment.settingsViews?.progressView?.visibility = View.INVISIBLE
            }
        } ?: run {
            val message = fragment.getString(R.string.forgotpassword_email_empty)
            DialogHelper.showConfirmDialog(fragment, message = message)
        }
    }
}
