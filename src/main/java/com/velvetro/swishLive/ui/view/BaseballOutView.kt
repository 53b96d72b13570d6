/*
 * Shows an out count between previous and next buttons, inflating its layout as this view's sole
 * child and binding four children into a ViewBaseballOutBinding in init. setNbOut updates the text
 * and the previous button's state, and the listener setters forward button clicks to caller
 * lambdas.
 */
package com.velvetro.swishLive.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R
import databinding.ViewBaseballOutBinding
import util.ViewFinder

class BaseballOutView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: ViewBaseballOutBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_baseball_out, this, false)
        addView(view)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.nextButtonOut
        // Lookups are chained so that missingId, set just before each one, names the first child
        // not found, which the throw below reports by its resource name.
        val nextButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.nextButtonOut)
        if (nextButton != null) {
            missingId = R.id.outText
            val outText = ViewFinder.findChildView<TextView>(view, R.id.outText)
            if (outText != null) {
                missingId = R.id.previousButtonOut
                val previousButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.previousButtonOut)
                if (previousButton != null) {
                    missingId = R.id.textView4
                    val textView4 = ViewFinder.findChildView<TextView>(view, R.id.textView4)
                    if (textView4 != null) {
                        binding = ViewBaseballOutBinding(
                            view as LinearLayout, nextButton, outText, previousButton, textView4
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
     * Only the previous button is toggled: it is disabled at exactly 0 and enabled otherwise, so
     * setNbOut(0) blocks going lower, while the next button's state is never changed here.
     */
    fun setNbOut(nbOut: Int) {
        binding?.outText?.text = nbOut.toString()
        binding?.previousButton?.isEnabled = (nbOut != 0)
    }

    /**
     * Each call replaces any earlier click listener on the button, and the lambda ignores the
     * clicked View.
     */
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
