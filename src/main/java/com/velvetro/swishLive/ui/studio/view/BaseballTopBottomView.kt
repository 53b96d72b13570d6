/*
 * Shows which half of an inning is current as a text label between previous and next buttons.
 * Construction checks four child views and binds the label, with the next button as primaryFab and
 * the previous button as secondaryFab. setTopOrBottom writes the label and disables whichever
 * button would move past an end, while the listener setters route taps to lambdas supplied by the
 * caller.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FabPairWithTextBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class BaseballTopBottomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: FabPairWithTextBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_baseball_top_bottom, this, false)
        addView(view)
        val nextButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.nextButtonTopBottom) ?: throw view.missingView(R.id.nextButtonTopBottom)
        val previousButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.previousButtonTopBottom) ?: throw view.missingView(R.id.previousButtonTopBottom)
        // Only required to be present; not kept in the binding
        ViewBindings.findChildViewById<TextView>(view, R.id.textView4) ?: throw view.missingView(R.id.textView4)
        val field = ViewBindings.findChildViewById<TextView>(view, R.id.topBottomText) ?: throw view.missingView(R.id.topBottomText)
        // The argument order maps the label, then the next button, then the previous one, and the
        // setters below rely on that order.
        binding = FabPairWithTextBinding(
            field,
            nextButton,
            previousButton
        )
    }

    /**
     * The match is exact and case-sensitive: "Top" disables previous, "Bottom" disables next, and
     * any other string, such as "top", leaves both enabled.
     */
    fun setTopOrBottom(topOrBottom: String) {
        with(binding) {
            this?.label?.text = topOrBottom
            this?.secondaryFab?.isEnabled = topOrBottom != "Top"
            this?.primaryFab?.isEnabled = topOrBottom != "Bottom"
        }
    }

    /**
     * Previous maps to secondaryFab because of the constructor argument order above; each call
     * replaces the earlier listener.
     */
    fun setPreviousListener(listener: () -> Unit) {
        binding?.secondaryFab?.setOnClickListener { listener() }
    }

    fun setNextListener(listener: () -> Unit) {
        binding?.primaryFab?.setOnClickListener { listener() }
    }

    private fun View.missingView(id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
