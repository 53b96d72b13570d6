/*
 * Inflates a constraint layout that must contain three guidelines and two text views, checks each
 * in order and stores the two text views in a TextPairBinding. The guidelines are only checked for
 * presence and are not kept. setSpeaker then fills the first text with a speaker's name and the
 * second with the position. Init either builds the binding or throws, so it is always ready before
 * any call.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui.binding.TextPairBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Speaker

class StudioSpeakersFilterView (context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding: TextPairBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_studio_speakers_filter, this, false)
        addView(view)
        // Look up each required child view; missingId names the first one not found
        var missingId = R.id.guideline1
        var found: TextPairBinding? = null
        // A guideline is looked up only to confirm the layout is complete, and a missing one stops
        // construction just as a missing text view does.
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline1) != null) {
            missingId = R.id.guideline2
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline2) != null) {
                missingId = R.id.guidelineHalf
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineHalf) != null) {
                    missingId = R.id.speakerName
                    val speakerName = ViewBindings.findChildViewById<TextView>(view, R.id.speakerName)
                    if (speakerName != null) {
                        missingId = R.id.speakerPosition
                        val speakerPosition = ViewBindings.findChildViewById<TextView>(view, R.id.speakerPosition)
                        if (speakerPosition != null) {
                            found = TextPairBinding(speakerName, speakerPosition)
                        }
                    }
                }
            }
        }
        // missingId holds the ID that was being looked up when the chain stopped, so the exception
        // names exactly the view that was not found.
        binding = found ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

    }

    fun setSpeaker(speaker: Speaker) {

        // A null name or position is shown as a dash instead of being left blank.
        binding.firstText.text = speaker.name ?: "-"
        binding.secondText.text = speaker.position ?: "-"

    }

}
