/*
 * Inflates the timer layout, checks for a mute button, a timer text view and a control button, and
 * wraps them in a FabTextFabLabelBinding held in binding. Construction throws a
 * NullPointerException naming the first missing ID. It uses the same muteButton and textViewTimer
 * IDs as TieBreakView, but each view searches only its own inflated layout.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FabTextFabLabelBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class TimerButtonView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: FabTextFabLabelBinding?

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_timer, this, false)
        addView(view)
        // Look up each required child view; missingId names the first one not found
        var missingId = R.id.muteButton
        var found: FabTextFabLabelBinding? = null
        val muteButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.muteButton)
        if (muteButton != null) {
            missingId = R.id.textViewTimer
            val textViewTimer = ViewBindings.findChildViewById<TextView>(view, R.id.textViewTimer)
            if (textViewTimer != null) {
                missingId = R.id.timerControllButton
                val timerControlButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.timerControllButton)
                if (timerControlButton != null) {
                    // The text view comes first here, not in lookup order, to match the
                    // FabTextFabLabelBinding constructor.
                    found = FabTextFabLabelBinding(textViewTimer, muteButton, timerControlButton)
                }
            }
        }
        binding = found ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
