/*
 * Inflates a layout holding two floating action buttons and a text view, checks that all three
 * exist and wraps them in a FabPairWithLabelBinding kept in binding. If any view is missing,
 * construction throws a NullPointerException naming the first one. Callers then drive the display
 * through setSet, which writes a one-based set number into the label and toggles whether
 * secondaryFab is enabled.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FabPairWithLabelBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class SetsButtonView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: FabPairWithLabelBinding?

    init {
        // Passing this as the parent with attachToRoot false lets the inflater build layout params
        // for this LinearLayout, while addView does the actual attaching.
        val view = LayoutInflater.from(context).inflate(R.layout.view_sets_buttons, this, false)
        addView(view)
        // Look up each required child view; missingId names the first one not found
        var missingId = R.id.nextButtonSets
        var found: FabPairWithLabelBinding? = null
        val nextButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.nextButtonSets)
        if (nextButton != null) {
            missingId = R.id.previousButtonSets
            val previousButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.previousButtonSets)
            if (previousButton != null) {
                missingId = R.id.setsText
                val setsText = ViewBindings.findChildViewById<TextView>(view, R.id.setsText)
                if (setsText != null) {
                    found = FabPairWithLabelBinding(setsText, nextButton, previousButton)
                }
            }
        }
        // The elvis throws when any lookup failed, so after init binding is never null even though
        // its type allows null.
        binding = found ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun setSet(setsPlayed: Int) {

        // setsPlayed is shifted by one for display, so 0 shows "1" and 2 shows "3".
        binding?.label?.text = "${setsPlayed + 1}"

        binding?.secondaryFab?.let {
            // Disabled only while setsPlayed is 0.
            it.isEnabled = setsPlayed != 0
        }

    }

}
