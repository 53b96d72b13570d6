/*
 * Handles fetch failures. It logs the exception with the fragment's tag and shows a cancelable OK
 * dialog only while the fragment has a context. It always resets the list to empty.
 */
package app.pelralor

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment

import logging.Logger

import com.google.android.gms.tasks.OnFailureListener

class LiveFetchFailureListener(val fragment: PelraLorFragment) :
  OnFailureListener {

  override fun onFailure(e: Exception) {
    val fragment = fragment
    Logger.tag(fragment.TAG)
    Logger.error("Error in fetchLives : " + e)
    fragment.context?.let {
      val builder = MaterialDialog(it)
      builder.title(text = "Error")
      builder.message(text = e.localizedMessage)
      builder.cancelable(true)
      builder.positiveButton(R.string.common_ok)
      builder.lifecycleOwner(fragment)
      builder.show()
    }
    // Runs even when the fragment is detached and the dialog was skipped.
    fragment.showLives(emptyList())
  }


}
