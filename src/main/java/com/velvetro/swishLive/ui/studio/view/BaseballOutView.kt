/*
 * Shows the out count between previous and next buttons and hands their clicks to lambdas supplied
 * by the caller. Construction requires four child views but binds only the text and the two
 * buttons. setNbOut writes the count and decides whether the previous button can be pressed.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.BaseballOutBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class BaseballOutView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: BaseballOutBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_baseball_out, this, false)
        addView(view)
        val nextButton= ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.nextButtonOut) ?: throw view.missingView(R.id.nextButtonOut)
        val textField = ViewBindings.findChildViewById<TextView>(view, R.id.outText) ?: throw view.missingView(R.id.outText)
        val previousButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.previousButtonOut) ?: throw view.missingView(R.id.previousButtonOut)
        // Only required to be present; not kept in the binding
        ViewBindings.findChildViewById<TextView>(view, R.id.textView4) ?: throw view.missingView(R.id.textView4)
        binding = BaseballOutBinding(textField,nextButton,previousButton)
    }

    /**
     * Only a count of exactly 0 disables the previous button. The next button's enabled state is
     * never changed here, so no upper bound on the count is applied. Example: 2 shows "2" with
     * both buttons usable.
     */
    fun setNbOut(nbOut: Int) {
        with(binding){
            this?.outText?.text = nbOut.toString()
            this?.previousButton?.isEnabled = nbOut != 0
        }
    }

    /**
     * Each call replaces the earlier listener on the same button; the clicked View is not
     * forwarded.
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
