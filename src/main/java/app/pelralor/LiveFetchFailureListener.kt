package app.pelralor

import alert.AlertBuilder

import app.dialog.DialogUtils
import app.nav.NoOpConsumer

import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment

import logging.Logger

import tasks.FailureListener

class LiveFetchFailureListener(val fragment: PelraLorFragment) :
  FailureListener {

  /**
   * Logs the error and alerts if still attached, then always clears the list so it does not show
   * stale entries.
   */
  override fun onFailure(e: Exception) {
    val fragment = fragment
    Logger.tag(fragment.TAG)
    Logger.error("Error in fetchLives : " + e)
    fragment.context?.let {
      val builder = AlertBuilder(it)
      AlertBuilder.title(builder, "Error")
      AlertBuilder.message(builder, e.localizedMessage)
      builder.setCancelable(true)
      AlertBuilder.positiveButton(builder, R.string.common_ok, NoOpConsumer)
      // Ties the dialog to the fragment's lifecycle.
      DialogUtils.attachLifecycle(builder, fragment)
      builder.show()
    }
    fragment.showLives(emptyList())
  }


}
