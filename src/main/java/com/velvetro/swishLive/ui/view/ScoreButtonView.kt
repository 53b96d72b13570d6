/*
 * Provides a plus and a minus image button placed on a ConstraintLayout grid of guidelines. init
 * inflates the layout as the only child of this view and resolves eight children, two buttons and
 * six guidelines, into a ViewScoreButtonBinding, throwing with the first missing id. After that,
 * the two listener setters forward taps to caller lambdas.
 */
package com.velvetro.swishLive.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.velvetro.swishLive.R
import databinding.ViewScoreButtonBinding
import util.ViewFinder

class ScoreButtonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var binding: ViewScoreButtonBinding? = null

    init {
        // Passing this as parent with attach set to false lets the root's layout params be
        // generated for a ConstraintLayout; addView then attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_score_button, this, false)
        addView(view)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.buttonAdd
        // Each lookup runs only after the previous one succeeded, and missingId is set just before
        // it; e.g. if guidelineV2 is absent, the message names R.id.guidelineV2, and guidelineV3
        // and guidelineV4 are never searched.
        val buttonAdd = ViewFinder.findChildView<ImageButton>(view, R.id.buttonAdd)
        if (buttonAdd != null) {
            missingId = R.id.buttonMinus
            val buttonMinus = ViewFinder.findChildView<ImageButton>(view, R.id.buttonMinus)
            if (buttonMinus != null) {
                missingId = R.id.guidelineH1
                val guidelineH1 = ViewFinder.findChildView<Guideline>(view, R.id.guidelineH1)
                if (guidelineH1 != null) {
                    missingId = R.id.guidelineH2
                    val guidelineH2 = ViewFinder.findChildView<Guideline>(view, R.id.guidelineH2)
                    if (guidelineH2 != null) {
                        missingId = R.id.guidelineV1
                        val guidelineV1 = ViewFinder.findChildView<Guideline>(view, R.id.guidelineV1)
                        if (guidelineV1 != null) {
                            missingId = R.id.guidelineV2
                            val guidelineV2 = ViewFinder.findChildView<Guideline>(view, R.id.guidelineV2)
                            if (guidelineV2 != null) {
                                missingId = R.id.guidelineV3
                                val guidelineV3 = ViewFinder.findChildView<Guideline>(view, R.id.guidelineV3)
                                if (guidelineV3 != null) {
                                    missingId = R.id.guidelineV4
                                    val guidelineV4 = ViewFinder.findChildView<Guideline>(view, R.id.guidelineV4)
                                    if (guidelineV4 != null) {
                                        // All six guidelines are required, so a layout lacking any
                                        // of them fails construction. The root must also be a
                                        // ConstraintLayout for this cast to succeed.
                                        binding = ViewScoreButtonBinding(
                                            view as ConstraintLayout, buttonAdd, buttonMinus, guidelineH1,
                                            guidelineH2, guidelineV1, guidelineV2, guidelineV3, guidelineV4
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (binding == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Replaces any earlier click listener on the minus button, and the clicked View is dropped.
     */
    fun setMinusListener(listener: () -> Unit) {
        binding?.apply {
            buttonMinus.setOnClickListener { listener() }
        }
    }

    fun setPlusListener(listener: () -> Unit) {
        binding?.apply {
            buttonAdd.setOnClickListener { listener() }
        }
    }
}
