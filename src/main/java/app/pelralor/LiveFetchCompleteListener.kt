/*
 * Handles completion of the lives fetch task. On failure it logs the error and shows an error
 * dialog when the fragment is attached, then shows an empty list. On success it hands the
 * response's lives to the fragment.
 */
package app.pelralor

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.PelraLorResult as LivesResponse
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment

import logging.Logger

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LiveFetchCompleteListener(val fragment: PelraLorFragment) :
  OnCompleteListener<LivesResponse> {

  override fun onComplete(it: Task<LivesResponse>) {
    val fragment = fragment

    if (!it.isSuccessful) {
      // A failed task without an exception does nothing, and the current list stays shown.
      it.exception?.let { e ->
        Logger.tag(fragment.TAG)
        Logger.error("Error in fetchLives : " + e)
        // A detached fragment has no context, so the dialog is skipped but the list is still
        // cleared.
        fragment.context?.let {
          val builder = MaterialDialog(it)
          builder.title(text = "Error")
          builder.message(text = e.localizedMessage)
          builder.cancelable(true)
          builder.positiveButton(R.string.common_ok)
          // Binds the dialog to the fragment's lifecycle so it does not outlive it.
          builder.lifecycleOwner(fragment)
          builder.show()
        }
        fragment.showLives(emptyList())
      }
    } else {
      val response = it.result as LivesResponse?
      if (response != null) {
        val lives = response.lives
        // A null response or null lives leaves the displayed list unchanged.
        if (lives != null) {
          fragment.showLives(lives)
        }
      }
    }

  }

}
