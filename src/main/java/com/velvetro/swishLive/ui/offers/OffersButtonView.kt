/*
 * Builds a compound view that inflates a button-pair layout into itself and exposes a
 * MaterialButtonPairBinding of the annual group and the monthly and yearly buttons. Construction
 * fails with an exception if any expected child is missing.
 */
package com.velvetro.swishLive.ui.offers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import app.ui.binding.MaterialButtonPairBinding
import com.google.android.material.button.MaterialButton
import com.velvetro.swishLive.R

/**
 * The (Context, AttributeSet?) constructor is the one layout inflation calls when this view is
 * declared in XML.
 */
class OffersButtonView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Assigned once in init; after construction it is non-null, because a failed lookup throws
     * instead.
     */
    var binding: MaterialButtonPairBinding? = null

    init {
        // The layout is inflated without attaching and then added with addView, so its root
        // becomes a single child nested inside this ConstraintLayout.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.view_offers_buttons, this, false)
        addView(view)
        // Look up every view of the layout; the first one missing is reported
        binding = run bind@{
            // missingId is updated before each lookup, so the exception names the first child that
            // is absent.
            var missingId = R.id.annualGroup
            val annualGroup: Group? = ViewBindings.findChildViewById<Group>(view, R.id.annualGroup)
            if (annualGroup != null) {
                missingId = R.id.guideline2
                // The guidelines, textView3 and both yearlyToMonthly text views are checked only
                // for presence and are not kept in the binding.
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline2) != null) {
                    missingId = R.id.guideline5
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline5) != null) {
                        missingId = R.id.monthlyButton
                        val monthlyButton: MaterialButton? = ViewBindings.findChildViewById<MaterialButton>(view, R.id.monthlyButton)
                        if (monthlyButton != null) {
                            missingId = R.id.textView3
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textView3) != null) {
                                missingId = R.id.yearlyButton
                                val yearlyButton: MaterialButton? = ViewBindings.findChildViewById<MaterialButton>(view, R.id.yearlyButton)
                                if (yearlyButton != null) {
                                    missingId = R.id.yearlyToMonthlyTextView
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.yearlyToMonthlyTextView) != null) {
                                        missingId = R.id.yearlyToMonthlyTextView2
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.yearlyToMonthlyTextView2) != null) {
                                            // The cast's result is unused; it only throws
                                            // ClassCastException if the inflated root is not a
                                            // ConstraintLayout.
                                            view as ConstraintLayout
                                            // The labeled return leaves the run block and yields
                                            // the binding that is assigned to the field.
                                            return@bind MaterialButtonPairBinding(annualGroup, monthlyButton, yearlyButton)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Throwing here aborts the constructor, so the view is never created when a child is
            // missing.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
