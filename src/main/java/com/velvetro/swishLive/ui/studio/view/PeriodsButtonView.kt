/*
 * Holds a period label between next and previous buttons and passes button taps to lambdas
 * supplied by the caller. Construction requires the three views and binds the text first, the next
 * button as firstFab and the previous button as secondFab. No method here writes the label or
 * changes either button's enabled state, so the caller does that through binding.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FabTextFabBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class PeriodsButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: FabTextFabBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_periods_buttons, this, false)
        addView(view)
        val nextButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.nextButtonPeriods) ?: throw view.missingView(
            R.id.nextButtonPeriods
        )
        val period = ViewBindings.findChildViewById<TextView>(view, R.id.periodsText) ?: throw view.missingView(R.id.periodsText)
        val previousButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.previousButtonPeriods) ?: throw view.missingView(
            R.id.previousButtonPeriods
        )
        // The argument order fixes which button becomes firstFab and which becomes secondFab, and
        // both listener setters depend on it.
        binding = FabTextFabBinding(period, nextButton, previousButton)

    }

    /**
     * Each call replaces the earlier listener; the clicked View is not forwarded to the lambda.
     */
    fun setPreviousListener(listener: () -> Unit) {
        binding?.secondFab?.setOnClickListener { listener() }
    }

    fun setNextListener(listener: () -> Unit) {
        binding?.firstFab?.setOnClickListener { listener() }
    }

    private fun View.missingView(id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
