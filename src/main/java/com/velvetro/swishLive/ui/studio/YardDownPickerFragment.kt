/*
 * Shows a full-screen dialog for picking a down (1 to 10) and a yard count (0 to 100), with a
 * confirm button. onCreateView inflates the layout, checks each expected child and keeps the root,
 * both pickers and the button in a NumberPickerButtonBinding. onViewCreated wires the button to
 * ActionClickListener and pre-fills the pickers by parsing the current live's downYards text from
 * the activity-scoped LiveViewModel. The binding is cleared in onDestroyView, so it can be used
 * only while the view exists.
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
import onboarding.ActionClickListener
import app.ui.binding.NumberPickerButtonBinding
import com.velvetro.swishLive.R
import java.util.regex.Pattern
import app.live.viewmodel.LiveViewModel

class YardDownPickerFragment: DialogFragment() {

    /**
     * Null outside the view's lifetime; every use goes through ?. so late calls do nothing.
     */
    var binding: NumberPickerButtonBinding? = null
    val viewModel: LiveViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_yard_down_picker, container, false)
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
                                missingId = R.id.number_picker_down
                                val downPicker = ViewBindings.findChildViewById<NumberPicker>(view, R.id.number_picker_down)
                                if (downPicker != null) {
                                    missingId = R.id.number_picker_yards
                                    val yardsPicker = ViewBindings.findChildViewById<NumberPicker>(view, R.id.number_picker_yards)
                                    if (yardsPicker != null) {
                                        missingId = R.id.validationButton
                                        val button = ViewBindings.findChildViewById<Button>(view, R.id.validationButton)
                                        if (button != null) {
                                            // The root must be a ConstraintLayout, or this cast
                                            // throws a ClassCastException.
                                            val layout = view as ConstraintLayout
                                            // Only the root, the down picker, the yards picker and
                                            // the button are kept; the title and guidelines are
                                            // only checked for presence.
                                            binding = NumberPickerButtonBinding(layout, downPicker, yardsPicker, button)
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
        // Reached only after a failed lookup; the thrown message names the first missing view by
        // its full resource name.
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

        // A click goes to ActionClickListener with the code 1 and this fragment.
        binding?.confirmButton?.setOnClickListener(ActionClickListener(1, this))

        // Ranges are set before the parsed values, so those values are checked against these
        // bounds rather than the picker defaults.
        binding?.firstPicker?.minValue = 1
        binding?.firstPicker?.maxValue = 10
        binding?.secondPicker?.minValue = 0
        binding?.secondPicker?.maxValue = 100

        // retrieve the down and place it
        viewModel.currentLive.value?.liveDetails?.apply {
            // Matches digits, exactly two word characters, " & " and more digits; for "3rd & 7"
            // group 1 is 3 and group 2 is 7. Nothing is set when currentLive holds no value.
            val pattern: Pattern = Pattern.compile("(\\d+)\\w{2} & (\\d+)")
            val matcher = pattern.matcher(downYards)
            // When the text does not match, both pickers keep the values they already have.
            if (matcher.find(0)) {
                val down = matcher.group(1)
                val yards = matcher.group(2)
                // A digit run too long for an Int makes toIntOrNull return null, so the picker is
                // given 0 instead.
                binding?.firstPicker?.value = down?.toIntOrNull() ?: 0
                binding?.secondPicker?.value = yards?.toIntOrNull() ?: 0
            }
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }

}
