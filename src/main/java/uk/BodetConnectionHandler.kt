/*
 * Handles a Bodet Scorepad connection result: success logs and marks the fragment connected, and
 * any other result logs an error and shows it in a dialog.
 */
package uk

import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment
import androidx.core.view.isVisible
import app.nav.DialogHelper
import logging.Logger
import app.nav.Result
import app.nav.SuccessResult

class BodetConnectionHandler(val fragment: BodetSportFragment) : Function1<Result<String>, Unit> {

    override fun invoke(it: Result<String>) {
        if (it is SuccessResult) {
            Logger.info("Connected to Bodet Scorepad.")
            fragment.updateConnectionState(true)
        } else {
            // A detached fragment has no context, so a fixed English message is used instead.
            val error = fragment.context?.getString(R.string.bodet_settings_error)
                ?: "Failed to connect to Bodet Scorepad."
            Logger.error(error)
            fragment.activity?.runOnUiThread {
                DialogHelper.showErrorDialogWithDefaults(error, fragment)
            }
        }

        // Runs for both outcomes, and nothing happens if the fragment has no activity.
        fragment.activity?.runOnUiThread { fragment.binding?.progressBar?.isVisible = false }
    }
}
