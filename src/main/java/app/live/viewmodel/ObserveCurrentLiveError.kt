/*
 * Logs, under the view model's tag, a failure to fetch the latest live. The error is only logged
 * and never rethrown.
 */
package app.live.viewmodel

import logging.Logger

internal class ObserveCurrentLiveError(private val viewModel: LiveViewModel) : (Throwable) -> Unit {

   override fun invoke(error: Throwable) {
      Logger.tag(viewModel.TAG)
      Logger.e("observeCurrentLive : Unable to get latest live with error : $error")
   }
}
