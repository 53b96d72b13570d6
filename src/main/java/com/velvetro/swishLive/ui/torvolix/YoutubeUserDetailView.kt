/*
 * A ConstraintLayout that inflates view_youtube_detail as its only child and exposes the account
 * name, picture, logout button, menu view and visibility text through a binding. The init block
 * looks up eleven child views in a fixed order and creates the binding only when all are found.
 * The five guidelines and the visibility image are checked but not kept. Any missing view ends
 * construction with a NullPointerException that names it, so binding is non-null on every instance
 * whose construction completes.
 */
package com.velvetro.swishLive.ui.torvolix

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.button.MaterialButton
import com.velvetro.swishLive.R
import databinding.YoutubeUserDetailBinding
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Takes the (Context, AttributeSet) pair, the constructor LayoutInflater calls when this view
 * appears in XML.
 */
class YoutubeUserDetailView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Public and mutable, but only the init block assigns it.
     */
    var binding: YoutubeUserDetailBinding? = null

    init {
        // Inflating with attachToRoot false and then calling addView makes the layout's root a
        // single child of this view, using layout params generated for this parent.
        val view = LayoutInflater.from(context).inflate(R.layout.view_youtube_detail,this, false)
        addView(view)

        // Look up every required child view; the first missing one is reported.
        var missingId = R.id.googleAccountName
        val googleAccountName = ViewBindings.findChildViewById<TextView>(view, R.id.googleAccountName)
        if (googleAccountName != null) {
            missingId = R.id.googlePicture
            val googlePicture = ViewBindings.findChildViewById<CircleImageView>(view, R.id.googlePicture)
            if (googlePicture != null) {
                missingId = R.id.guideline1
                // The guidelines are only checked for presence, and no reference to them is kept.
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline1) != null) {
                    missingId = R.id.guideline2
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline2) != null) {
                        missingId = R.id.guideline3
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline3) != null) {
                            missingId = R.id.guideline4
                            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline4) != null) {
                                missingId = R.id.guideline5
                                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline5) != null) {
                                    missingId = R.id.logoutButton
                                    val logoutButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.logoutButton)
                                    if (logoutButton != null) {
                                        missingId = R.id.menuView
                                        val menuView = ViewBindings.findChildViewById<View>(view, R.id.menuView)
                                        if (menuView != null) {
                                            missingId = R.id.visibilityImageView
                                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.visibilityImageView) != null) {
                                                missingId = R.id.visibilityTextView
                                                val visibilityTextView = ViewBindings.findChildViewById<TextView>(view, R.id.visibilityTextView)
                                                if (visibilityTextView != null) {
                                                    // The cast only checks that the root is a
                                                    // ConstraintLayout and throws ClassCastException
                                                    // otherwise; its result is not used.
                                                    view as ConstraintLayout
                                                    binding = YoutubeUserDetailBinding(
                                                        googleAccountName,
                                                        googlePicture,
                                                        logoutButton,
                                                        menuView,
                                                        visibilityTextView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null binding means a lookup failed, and missingId names the first failure. For
        // example, a missing guideline3 passes guideline1 and guideline2 and reports guideline3.
        if (binding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
