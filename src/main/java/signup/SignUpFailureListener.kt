package signup

import app.nav.DialogHelper
import com.google.android.gms.tasks.OnFailureListener
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.signup.SignUpFragment
import logging.Logger

/**
 * Sign-up failed (account or user document): the error is shown and the form is usable again.
 */
class SignUpFailureListener(private val fragment: SignUpFragment) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger.error(e)
        fragment.setLoading(true)
        val message = String.format(fragment.getString(R.string.common_error), e.localizedMessage)
        DialogHelper.showErrorDialogWithDefaults(message, fragment)
    }
}
