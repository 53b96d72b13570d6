/*
 * Wraps the inflated inning layout as this LinearLayout's only child and binds its four children
 * into a ViewBaseballInningBinding during construction. setInning writes the number and toggles
 * the arrow buttons, and the two listener setters forward clicks to caller lambdas. Construction
 * throws if any child is absent, so a created view is always fully bound.
 */
package com.velvetro.swishLive.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R
import databinding.ViewBaseballInningBinding
import util.ViewFinder

class BaseballInningView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Set once in init; because init throws when it stays null, it holds the binding after
     * construction unless reassigned from outside.
     */
    var binding: ViewBaseballInningBinding? = null

    init {
        // Inflated with this as parent so its layout params resolve, but not attached; the next
        // line adds it as the only child.
        val view = LayoutInflater.from(context).inflate(R.layout.view_baseball_inning, this, false)
        addView(view)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.inningText
        // Each lookup runs only if the previous one succeeded, and missingId is updated just
        // before it, so on failure it names the first absent view; e.g. a missing nextButtonInning
        // leaves missingId = R.id.nextButtonInning.
        val inningText = ViewFinder.findChildView<TextView>(view, R.id.inningText)
        if (inningText != null) {
            missingId = R.id.nextButtonInning
            val nextButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.nextButtonInning)
            if (nextButton != null) {
                missingId = R.id.previousButtonInning
                val previousButton = ViewFinder.findChildView<FloatingActionButton>(view, R.id.previousButtonInning)
                if (previousButton != null) {
                    missingId = R.id.textView4
                    val textView4 = ViewFinder.findChildView<TextView>(view, R.id.textView4)
                    if (textView4 != null) {
                        binding = ViewBaseballInningBinding(
                            view as LinearLayout, inningText, nextButton, previousButton, textView4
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
     * Only exactly 1 and 18 disable a button: 1 disables previous, 18 disables next, and any other
     * value, such as 5 or 19, leaves both enabled.
     */
    fun setInning(inningText: Int) {
        binding?.inningText?.text = inningText.toString()
        binding?.apply {
            previousButton.isEnabled = (inningText != 1)
            nextButton.isEnabled = (inningText != 18)
        }
    }

    /**
     * Each call replaces any earlier click listener on the button, and the clicked View is not
     * passed on.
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
