/*
 * Offers a plus and a minus image button and forwards their taps to lambdas supplied by the
 * caller. Construction inflates the layout into this ConstraintLayout and requires both buttons
 * and six guidelines to exist. It binds only the buttons, the plus button as firstButton and the
 * minus button as secondButton. No state is kept here beyond the binding, so any score value lives
 * with the caller.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui.binding.ImageButtonPairBinding
import com.velvetro.swishLive.R

class ScoreButtonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var binding: ImageButtonPairBinding? = null

    init {
        // Inflated unattached with this view as parent, so its layout parameters come from this
        // ConstraintLayout, and then added as the only child.
        val view = LayoutInflater.from(context).inflate(R.layout.view_score_button, this, false)
        addView(view)
        val add = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonAdd) ?: throw view.missingView(R.id.buttonAdd)
        val minus = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonMinus) ?: throw view.missingView(R.id.buttonMinus)
        // Guidelines are only required to be present; not kept in the binding
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineH1) ?: throw view.missingView(R.id.guidelineH1)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineH2) ?: throw view.missingView(R.id.guidelineH2)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineV1) ?: throw view.missingView(R.id.guidelineV1)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineV2) ?: throw view.missingView(R.id.guidelineV2)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineV3) ?: throw view.missingView(R.id.guidelineV3)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineV4) ?: throw view.missingView(R.id.guidelineV4)

        binding = ImageButtonPairBinding(
            add,
            minus
        )
    }

    /**
     * Each call replaces the earlier listener on the minus button; every tap calls the lambda
     * once, with no limit applied here.
     */
    fun setMinusListener(listener: () -> Unit) {
        binding?.secondButton?.setOnClickListener { listener() }
    }

    /**
     * Routed to firstButton because the plus button was passed first when the binding was built.
     */
    fun setPlusListener(listener: () -> Unit) {
        binding?.firstButton?.setOnClickListener { listener() }
    }

    private fun View.missingView(id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
