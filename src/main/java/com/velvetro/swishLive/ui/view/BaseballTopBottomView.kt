/*
 * Shows a label flanked by previous and next buttons. init inflates the layout as this view's sole
 * child and binds four children into a ViewBaseballTopBottomBinding, throwing if one is absent.
 * setTopOrBottom then sets the label and the button states, and the listener setters forward
 * clicks to caller lambdas.
 */
package com.velvetro.swishLive.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R
import databinding.ViewBaseballTopBottomBinding
import util.ViewFinder

class BaseballTopBottomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: ViewBaseballTopBottomBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_baseball_top_bottom, this, false)
        // The inflated root was created against this parent but not attached, so this addView call
        // is what places it on screen.
        addView(view)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.nextButtonTopBottom
        // missingId is advanced before each chained lookup, so when one returns null it names that
        // view; if only topBottomText is absent, the message names R.id.topBottomText.
        val nextButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.nextButtonTopBottom)
        if (nextButton != null) {
            missingId = R.id.previousButtonTopBottom
            val previousButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.previousButtonTopBottom)
            if (previousButton != null) {
                missingId = R.id.textView4
                val textView4 = ViewFinder.findChildView<TextView>(view, R.id.textView4)
                if (textView4 != null) {
                    missingId = R.id.topBottomText
                    val topBottomText = ViewFinder.findChildView<TextView>(view, R.id.topBottomText)
                    if (topBottomText != null) {
                        binding = ViewBaseballTopBottomBinding(
                            view as LinearLayout, nextButton, previousButton, textView4, topBottomText
                        )
                    }
                }
            }
        }
        if (binding == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Matching is exact and case-sensitive: "Top" disables previous, "Bottom" disables next, and
     * any other string, even "top", leaves both enabled.
     */
    fun setTopOrBottom(topOrBottomText: String) {
        binding?.topBottomText?.text = topOrBottomText
        binding?.apply {
            previousButton.isEnabled = (topOrBottomText != "Top")
            nextButton.isEnabled = (topOrBottomText != "Bottom")
        }
    }

    fun setPreviousListener(listener: () -> Unit) {
        binding?.apply {
            previousButton.setOnClickListener { listener() }
        }
    }

    fun setNextListener(listener: () -> Unit) {
        binding?.apply {
            nextButton.setOnClickListener { listener() }
        }
    }
}
