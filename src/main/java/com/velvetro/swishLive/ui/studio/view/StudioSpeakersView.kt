/*
 * Inflates the speakers control layout and exposes its two navigation buttons, its speaker label
 * and its visibility button through a SpeakersViewBinding. Init checks one guideline and then four
 * child views in a fixed order. The guideline only has to exist and is not part of the binding. If
 * anything is missing, construction throws a NullPointerException naming that view's resource. The
 * class sets no text or listeners itself, so callers work directly through binding.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import binding.SpeakersViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class StudioSpeakersView (context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding: SpeakersViewBinding

    init {
        // The parent is passed with attachToRoot false so the root's layout attributes resolve
        // against this ConstraintLayout, and addView then attaches it once.
        val view = LayoutInflater.from(context).inflate(R.layout.view_studio_speakers, this, false)
        addView(view)
        // Look up each required child view; missingId names the first one not found
        var missingId = R.id.guideline3
        var found: SpeakersViewBinding? = null
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline3) != null) {
            missingId = R.id.nextButton
            val nextButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.nextButton)
            if (nextButton != null) {
                missingId = R.id.previousButton
                val previousButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.previousButton)
                if (previousButton != null) {
                    missingId = R.id.speakerTextView
                    val speakerTextView = ViewBindings.findChildViewById<TextView>(view, R.id.speakerTextView)
                    if (speakerTextView != null) {
                        missingId = R.id.visibilityButton
                        val visibilityButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.visibilityButton)
                        if (visibilityButton != null) {
                            // The arguments go in the order of the SpeakersViewBinding
                            // constructor: next button, previous button, text view, visibility
                            // button.
                            found = SpeakersViewBinding(nextButton, previousButton, speakerTextView, visibilityButton)
                        }
                    }
                }
            }
        }
        binding = found ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

    }

    companion object {
        /**
         * A compile-time constant 0, reachable as StudioSpeakersView.defaultIndex without an
         * instance.
         */
        const val defaultIndex = 0
    }

}
