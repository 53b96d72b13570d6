/*
 * Dispatches a view click by its integer type: type 0 shows a TimePickerFragment under a fixed
 * tag, type 1 runs the target function, and any other type is ignored.
 */
package app.studio.ui

import android.view.View
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.studio.TimePickerFragment

/**
 * type 0 needs a MatchStudioFragment and 1 a () -> Unit, so a wrong target throws
 * ClassCastException.
 */
class ActionClickListener(val type: Int, val target: Any) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MatchStudioFragment).childFragmentManager.apply {
                // The dialog is shown through the fragment's child manager, so it belongs to that
                // fragment rather than to the activity.
                TimePickerFragment().show(this, "TimePickerFragment_Dialog")
            }
            1 -> {
                val listener = target as () -> Unit
                listener.invoke()
            }
            else -> Unit
        }
    }
}
