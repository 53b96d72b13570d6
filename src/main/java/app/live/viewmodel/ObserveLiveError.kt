/*
 * Logs, under the view model's tag, a failure to observe the live. The error is only logged and
 * never rethrown.
 */
package app.live.viewmodel

import logging.Logger

internal class ObserveLiveError(private val viewModel: LiveViewModel) : (Throwable) -> Unit {

   override fun invoke(error: Throwable) {
      Logger.tag(viewModel.TAG)
      Logger.e("observeCurrentLive : Unable to observe live with error : $error")
   }
}
