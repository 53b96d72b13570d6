/*
 * Handles dialog clicks by type: type 0 closes an AddPointFragment, and type 1 reads minutes and
 * seconds from a TimePickerFragment's two pickers, stores their total in the stream timer, pushes
 * an update of the current live and closes the dialog.
 */
package app.studio.ui

import android.view.View
import androidx.fragment.app.DialogFragment
import app.live.viewmodel.UpdateTimerAction
import com.velvetro.swishLive.ui.studio.AddPointFragment
import com.velvetro.swishLive.ui.studio.TimePickerFragment

class StudioClickListener(val fragment: DialogFragment, val type: Int = 0) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> (fragment as AddPointFragment).dismiss()
            1 -> {
                val frag = fragment as TimePickerFragment
                // A missing binding or picker reads as 0; with 2 and 30 picked, the timer is set
                // to 150.
                val min = frag.binding?.firstPicker?.value?.toLong() ?: 0L
                val sec = frag.binding?.secondPicker?.value?.toLong() ?: 0L
                // total time in seconds
                frag.viewModel.streamTimer.time.value = min * 60 + sec
                frag.viewModel.updateCurrentLive(null, true, UpdateTimerAction(frag.viewModel))
                frag.dismiss()
            }
            else -> Unit
        }
    }
}
