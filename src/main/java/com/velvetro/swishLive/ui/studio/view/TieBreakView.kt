/*
 * Inflates a layout with a floating action button, a text view and a SwitchCompat, checks each in
 * turn and wraps them in a FabSwitchBinding. Missing views make construction throw a
 * NullPointerException that names the first absent ID. The view adds no behaviour of its own, and
 * callers reach the children through binding.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.SwitchCompat
import app.ui.binding.FabSwitchBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class TieBreakView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Declared nullable but always set in init, since a failed lookup throws instead of assigning.
     */
    var binding: FabSwitchBinding?

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_tiebreak_button, this, false)
        addView(view)
        // Look up each required child view; missingId names the first one not found
        var missingId = R.id.muteButton
        var found: FabSwitchBinding? = null
        val muteButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.muteButton)
        if (muteButton != null) {
            missingId = R.id.textViewTimer
            val textViewTimer = ViewBindings.findChildViewById<TextView>(view, R.id.textViewTimer)
            if (textViewTimer != null) {
                missingId = R.id.tieBreakSwitch
                val tieBreakSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.tieBreakSwitch)
                if (tieBreakSwitch != null) {
                    // The constructor takes the button, the timer text and the switch in that
                    // order.
                    found = FabSwitchBinding(muteButton, textViewTimer, tieBreakSwitch)
                }
            }
        }
        binding = found ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
