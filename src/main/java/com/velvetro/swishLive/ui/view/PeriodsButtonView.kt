/*
 * Wraps a periods text between previous and next buttons, inflating its layout as this view's sole
 * child and binding three children into a ViewPeriodsButtonsBinding during init. Only click wiring
 * is exposed here, and the text is reached through the public binding.
 */
package com.velvetro.swishLive.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R
import databinding.ViewPeriodsButtonsBinding
import util.ViewFinder

class PeriodsButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: ViewPeriodsButtonsBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_periods_buttons, this, false)
        addView(view)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.nextButtonPeriods
        // Because the lookups are chained and missingId is set before each one, the thrown message
        // names the first absent child. Once all three children are found, the root cast throws
        // ClassCastException if the layout root is not a LinearLayout.
        val nextButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.nextButtonPeriods)
        if (nextButton != null) {
            missingId = R.id.periodsText
            val periodsText = ViewFinder.findChildView<TextView>(view, R.id.periodsText)
            if (periodsText != null) {
                missingId = R.id.previousButtonPeriods
                val previousButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.previousButtonPeriods)
                if (previousButton != null) {
                    binding = ViewPeriodsButtonsBinding(view as LinearLayout, nextButton, periodsText, previousButton)
                }
            }
        }
        if (binding == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Replaces any earlier listener on the previous button, and the clicked View is not passed on.
     */
    fun setPreviousListener(listener: () -> Unit) {
        binding?.apply {
            previousButton.setOnClickListener { listener() }
        }
    }

    fun setNextListener(listener: () -> Unit) {
        binding?.apply {
            nextButton.setOnClickListener { listener() }
        }
    }
}
