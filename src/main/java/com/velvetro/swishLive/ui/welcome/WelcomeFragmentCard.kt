/*
 * Displays one welcome card. onCreateView binds the card layout into an ImageTextLayoutBinding,
 * throwing with the name of the first missing view, and onViewCreated fills the title text and the
 * image from item. The binding is cleared in onDestroyView, so both writes go through binding?.
 * and are skipped when there is no view.
 */
package com.velvetro.swishLive.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import app.welcome.WelcomeCard
import com.velvetro.swishLive.R
import content.WelcomeCardResources
import app.ui.binding.ImageTextLayoutBinding

class WelcomeFragmentCard : Fragment() {

    private var binding: ImageTextLayoutBinding? = null
    /**
     * Defaults to the first image and title. onViewCreated reads item only once, so a different
     * card must be assigned before the view is created for it to be shown.
     */
    var item : WelcomeCard = WelcomeCard(WelcomeCardResources.images.get(0), WelcomeCardResources.titles.get(0))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_welcome_card, container, false)
        // Bind the layout's views; the first one missing is reported by its id
        var missingId = R.id.cardImage
        val cardImage: ImageView? = ViewBindings.findChildViewById<ImageView>(view, R.id.cardImage)
        if (cardImage != null) {
            missingId = R.id.cardTitle
            val cardTitle: TextView? = ViewBindings.findChildViewById<TextView>(view, R.id.cardTitle)
            if (cardTitle != null) {
                missingId = R.id.guideline34
                // The three guidelines are only checked for presence and are not stored in the
                // binding.
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline34) != null) {
                    missingId = R.id.guideline36
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline36) != null) {
                        missingId = R.id.guideline37
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline37) != null) {
                            // The cast assumes the root of fragment_welcome_card is a
                            // ConstraintLayout; any other root throws ClassCastException.
                            val root = view as ConstraintLayout
                            binding = ImageTextLayoutBinding(root, cardImage, cardTitle)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds the id that was being
        // checked.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the old view tree, since the fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // item.title is used as a string resource id here, and item.imageId as a drawable resource
        // id below.
        binding?.label?.text = getString(item.title)

        binding?.icon?.setImageResource(item.imageId)
    }
}
