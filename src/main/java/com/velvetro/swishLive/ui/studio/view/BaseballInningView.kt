/*
 * Shows the current inning number between previous and next buttons and forwards their clicks to
 * lambdas supplied by the caller. The constructor requires four views in the layout but binds only
 * the text and the two buttons. setInning writes the number and enables or disables the buttons to
 * match the range 1 to 18.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.BaseballInningBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class BaseballInningView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: BaseballInningBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_baseball_inning, this, false)
        addView(view)
        val inningField = ViewBindings.findChildViewById<TextView>(view, R.id.inningText) ?: throw view.missingView(R.id.inningText)
        val nextButton= ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.nextButtonInning) ?: throw view.missingView(R.id.nextButtonInning)
        val previousButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.previousButtonInning) ?: throw view.missingView(R.id.previousButtonInning)
        // Only required to be present; not kept in the binding
        ViewBindings.findChildViewById<TextView>(view, R.id.textView4) ?: throw view.missingView(R.id.textView4)
        binding = BaseballInningBinding(inningField,nextButton,previousButton)
    }

    /**
     * Only the exact values 1 and 18 disable a button, so 0 or 19 leave both enabled. Example:
     * inning 18 shows "18", enables previous and disables next.
     */
    fun setInning(inning: Int) {
        with(binding){
            this?.inningText?.text = inning.toString()
            this?.previousButton?.isEnabled = inning != 1
            this?.nextButton?.isEnabled = inning != 18
        }
    }

    /**
     * Each call replaces the earlier click listener; the clicked View is not passed on to the
     * lambda.
     */
    fun setPreviousListener(listener: () -> Unit) {
        binding?.previousButton?.setOnClickListener { listener() }
    }

    fun setNextListener(listener: () -> Unit) {
        binding?.nextButton?.setOnClickListener { listener() }
    }

    private fun View.missingView(id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
