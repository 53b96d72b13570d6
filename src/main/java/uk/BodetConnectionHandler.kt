package uk

import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment
import common.ShowErrorRunnable
import logging.Logger
import app.nav.Result
import app.nav.SuccessResult
import utils.setVisible

class BodetConnectionHandler(val fragment: BodetSportFragment) : Function1<Result, Unit> {

    override fun invoke(it: Result) {
        if (it is SuccessResult) {
            Logger.info("Connected to Bodet Scorepad.")
            fragment.updateConnectionState(true)
        } else {
            val error = fragment.getString(R.string.bodet_settings_error)
            Logger.error(error)
            // Nothing is shown if the fragment has no activity, though the error is still logged.
            fragment.activity?.runOnUiThread(ShowErrorRunnable(
                1,
                fragment,
                error
            ))
        }

        // Runs on success and failure alike; binding may be null once the view is gone.
        fragment.binding?.progressBar?.setVisible(false)
    }
}
