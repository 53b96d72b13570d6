/*
 * Routes a click to one of three fragment actions chosen by kind: confirming cancellation of
 * processing, closing a full-screen selection, or starting an interview live.
 */
package app.ui.actions

import android.view.View
import androidx.fragment.app.Fragment
import app.nav.DialogHelper
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment
import com.velvetro.swishLive.ui.studio.FullScreenSelectionFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

class FragmentClickListener3(val target: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds other than 0, 1 and 2 do nothing.
        when (kind) {
            // Confirming dismisses the fragment through DismissAction, and declining does nothing.
            // The target must be the fragment type for its kind, or the cast throws
            // ClassCastException.
            0 -> with(target as ProcessingCapsuleFragment) {
                DialogHelper.showConfirmDialog(
                    this,
                    getString(R.string.capsules_process_cancel_title),
                    getString(R.string.capsules_process_cancel_message),
                    positiveCompletion = DismissAction(this),
                    negativeCompletion = { }
                )
            }
            1 -> with(target as FullScreenSelectionFragment) {

                this.dismiss()
            }
            2 -> with(target as InterviewStudioFragment) {
                studioInterface.startLive()
            }
        }
    }
}
