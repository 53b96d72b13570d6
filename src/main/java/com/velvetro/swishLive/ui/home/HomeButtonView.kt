/*
 * Builds a reusable home entry from a layout that holds an image button, a guideline and two text
 * views, and exposes them through an ImageButtonTextsBinding. The constructor inflates and binds
 * everything at once, so setData and setListener work as soon as the view exists. They fill the
 * title, the description and the image, and forward button clicks to a Kotlin callback.
 */
package com.velvetro.swishLive.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import app.ui.binding.ImageButtonTextsBinding
import com.velvetro.swishLive.R

class HomeButtonView(context: Context, attributesSet: AttributeSet?) : ConstraintLayout(context, attributesSet) {

    var binding: ImageButtonTextsBinding? = null

    companion object {

        const val DEFAULT_STATE = 0
    }

    init {
        // The layout is inflated without attaching and then added by hand, so its root becomes a
        // single child of this ConstraintLayout rather than being merged into it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_button, this, false)
        addView(view)
        // Binds the child views, failing on the first one missing from the layout
        binding = run {
            // missingId moves forward before each lookup, so the exception below names exactly the
            // first view that was not found.
            var missingId = R.id.backgroundButton
            val backgroundButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.backgroundButton)
            if (backgroundButton != null) {
                missingId = R.id.descriptionTextView
                val descriptionTextView = ViewBindings.findChildViewById<TextView>(view, R.id.descriptionTextView)
                if (descriptionTextView != null) {
                    missingId = R.id.guideline8
                    // The guideline only has to exist; it is not passed to the binding.
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline8) != null) {
                        missingId = R.id.titleTextView
                        val titleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.titleTextView)
                        if (titleTextView != null) {
                            view as ConstraintLayout
                            return@run ImageButtonTextsBinding(backgroundButton, descriptionTextView, titleTextView)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    fun setData(imageRes: Int, title: String, desc: String) {
        binding?.titleTextView?.text = title
        binding?.descriptionTextView?.text = desc
        // The drawable is resolved against this view's context, and an unknown resource ID makes
        // getDrawable throw Resources.NotFoundException.
        binding?.backgroundButton?.setImageDrawable(ContextCompat.getDrawable(context, imageRes))
    }

    fun setListener(listener: () -> Unit) {
        // setOnClickListener replaces any earlier listener, so calling setListener again keeps
        // only the latest callback.
        binding?.backgroundButton?.setOnClickListener {
            listener()
        }
    }
}
