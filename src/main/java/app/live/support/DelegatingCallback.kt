package app.live.support

import io.reactivex.functions.Action
import logging.Logger
import app.live.viewmodel.LiveViewModel

/**
 * Runs after a live update: resets the target view model's current live.
 */
class DelegatingCallback(val target: Any) : Action {

    override fun run() {
        val viewModel = target as LiveViewModel
        val log = Logger
        val tag = viewModel.TAG
        log.tag(tag)
        log.info("Reset live value")
        viewModel.currentLive.setValue(null)
    }

}
