/*
 * Shows a full-screen dialog with a minutes picker (0 to 240), a seconds picker (0 to 59) and a
 * confirm button. onCreateView inflates the layout, checks that each expected child exists and
 * builds a NumberPickerBinding from the root, both pickers and the button. onViewCreated then
 * wires the button to StudioClickListener and fills the pickers from the stream timer of the
 * activity-scoped LiveViewModel. The binding exists only between onCreateView and onDestroyView.
 */
package com.velvetro.swishLive.ui.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.NumberPickerBinding
import com.velvetro.swishLive.R
import app.studio.ui.StudioClickListener
import app.live.viewmodel.LiveViewModel

class TimePickerFragment: DialogFragment() {

    /**
     * Null outside the view's lifetime; every use goes through ?. so calls made after
     * onDestroyView do nothing.
     */
    var binding: NumberPickerBinding? = null
    /**
     * Scoped to the host activity, so the timer read here is the one shared with the activity's
     * other screens.
     */
    val viewModel: LiveViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_time_picker, container, false)
        // every required view is looked up in turn; the first missing one is reported
        var missingId = R.id.TitleTextView
        if (ViewBindings.findChildViewById<TextView>(view, R.id.TitleTextView) != null) {
            missingId = R.id.guideline16
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline16) != null) {
                missingId = R.id.guideline17
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline17) != null) {
                    missingId = R.id.guideline18
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline18) != null) {
                        missingId = R.id.guideline19
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline19) != null) {
                            missingId = R.id.guideline20
                            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline20) != null) {
                                missingId = R.id.number_picker_minutes
                                val minutesPicker = ViewBindings.findChildViewById<NumberPicker>(view, R.id.number_picker_minutes)
                                if (minutesPicker != null) {
                                    missingId = R.id.number_picker_seconds
                                    val secondsPicker = ViewBindings.findChildViewById<NumberPicker>(view, R.id.number_picker_seconds)
                                    if (secondsPicker != null) {
                                        missingId = R.id.validationButton
                                        val button = ViewBindings.findChildViewById<Button>(view, R.id.validationButton)
                                        if (button != null) {
                                            // The root must be a ConstraintLayout; any other root
                                            // type fails this cast with a ClassCastException.
                                            val layout = view as ConstraintLayout
                                            // The title and guidelines are only checked for
                                            // presence; the binding keeps just the root, the
                                            // minutes picker, the seconds picker and the button.
                                            binding = NumberPickerBinding(layout, minutesPicker, secondsPicker, button)
                                            return layout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, e.g. "Missing required view with ID:
        // com.velvetro.swishLive:id/guideline16".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so it is stretched here to match the parent in both
        // directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click is handled by StudioClickListener, which receives this fragment and the code 1.
        binding?.confirmButton?.setOnClickListener(StudioClickListener(this, 1))

        // Ranges are set before the values below, so those values are checked against these bounds
        // rather than the picker defaults.
        binding?.firstPicker?.minValue = 0
        binding?.firstPicker?.maxValue = 240

        binding?.secondPicker?.minValue = 0
        binding?.secondPicker?.maxValue = 59

        // retrieve the time and place it
        val time = viewModel.streamTimer.currentTime().let { Pair(it / 60, it % 60) }
        // The timer value is split into minutes and seconds, e.g. 754 gives 12 and 34; a value of
        // 14460 or more gives more minutes than the picker's maximum of 240.
        binding?.secondPicker?.value = time.second.toInt()
        binding?.firstPicker?.value = time.first.toInt()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
