/*
 * Inflates one settings menu row into this FrameLayout and shows, in the row's text view, the text
 * given in XML by the first attribute of its styleable.
 */
package com.velvetro.swishLive.ui.settings.advanced

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvetro.swishLive.R

/**
 * The AttributeSet parameter is non-null, so this view is made by XML inflation rather than from
 * code.
 */
class AdvancedSettingsMenuView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs, 0) {

    init {
        var text = ""

        context.obtainStyledAttributes(attrs, R.styleable.AdvancedSettingsMenuView).apply {
            // Index 0 is the first attribute of the styleable; when it is unset, getString returns
            // null and the row shows empty text.
            text = getString(0).orEmpty()
            recycle()
        }

        LayoutInflater.from(context)
            .inflate(R.layout.view_settings_advanced_menu, this, false).let { view ->
                addView(view)

                // Required child views; a missing one fails like a generated view binding
                fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

                val menuTextview = requireChild(R.id.menuTextview) as TextView
                // This only checks that the arrow view exists with this type; it is not kept.
                requireChild(R.id.nextImageView) as AppCompatImageView
                view as ConstraintLayout

                menuTextview.text = text
            }
    }
}
