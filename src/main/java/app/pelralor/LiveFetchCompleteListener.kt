package app.pelralor

import alert.AlertBuilder

import app.dialog.DialogUtils
import app.nav.NoOpConsumer

import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.LivesResponse
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment

import logging.Logger

import tasks.ResultListener
import tasks.Task

class LiveFetchCompleteListener(val fragment: PelraLorFragment) :
  ResultListener {

  override fun onComplete(it: Task<*>) {
    val fragment = fragment

    // Only a failure that has an exception logs, alerts and clears the list; a failure without one
    // leaves the list as it was.
    if (!it.isSuccessful) {
      it.exception?.let { e ->
        Logger.tag(fragment.TAG)
        Logger.error("Error in fetchLives : " + e)
        // The alert is skipped once the fragment has no context, but the list is still cleared.
        fragment.context?.let {
          val builder = AlertBuilder(it)
          AlertBuilder.title(builder, "Error")
          AlertBuilder.message(builder, e.localizedMessage)
          builder.setCancelable(true)
          AlertBuilder.positiveButton(builder, R.string.common_ok, NoOpConsumer)
          DialogUtils.attachLifecycle(builder, fragment)
          builder.show()
        }
        fragment.showLives(emptyList())
      }
    } else {
      // A null response or null lives leaves the list unchanged, unlike a failure.
      val response = it.result as LivesResponse?
      if (response != null) {
        val lives = response.lives
        if (lives != null) {
          fragment.showLives(lives)
        }
      }
    }

  }

}
