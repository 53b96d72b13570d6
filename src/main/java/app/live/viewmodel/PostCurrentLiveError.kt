/*
 * Logs, under the view model's tag, a failure to post a live update. Nothing is rethrown.
 */
package app.live.viewmodel

import logging.Logger

internal class PostCurrentLiveError(private val viewModel: LiveViewModel) : (Throwable) -> Unit {

   override fun invoke(error: Throwable) {
      Logger.tag(viewModel.TAG)
      Logger.e("postCurrentLive : Unable to update live $error")
   }
}
