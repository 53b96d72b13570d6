/*
 * Handles an error from selecting a live. It hides the progress bar and logs with the fragment's
 * tag. It shows a cancelable OK dialog with the error's message while the fragment still has a
 * context.
 */
package app.pelralor

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment

import logging.Logger

class PelraLorErrorHandler(val fragment: PelraLorFragment) :
  (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
        val it = fragment
        // After the view is destroyed, the binding is null and this step is skipped.
        it.binding?.progressBar?.setVisibility(View.GONE)
        Logger.tag(it.TAG)
        Logger.error("Error in selectLiveAndNavigateToRemote : " + error)
        it.context?.let {
          val builder = MaterialDialog(it)
          builder.title(text = "Error")
          builder.message(text = error.localizedMessage)
          builder.cancelable(true)
          builder.positiveButton(R.string.common_ok)
          // Binds the dialog to the fragment's lifecycle so it is not left open after the
          // fragment.
          builder.lifecycleOwner(fragment)
          builder.show()
        }
      }


}
