/*
 * Shows three base markers as tinted icons. Construction inflates the layout, looks up the three
 * ImageViews and keeps them in a binding, and setFields then recolours each icon from one entry of
 * an integer list. An entry equal to 1 tints its icon yellow, and any other entry, null included,
 * tints it light grey. The list is read in reverse order relative to the icons, so index 2 drives
 * the first icon and index 0 drives the third.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.BaseballFieldButtons
import com.velvetro.swishLive.R
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import java.util.ArrayList

class BaseballFields(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Set once in init; later calls reach it only through null-checked calls, so if it is replaced
     * with null, setFields does nothing.
     */
    var binding: BaseballFieldButtons? = null

    init {
        // Inflated with this view as parent but not attached, so its XML layout parameters are
        // resolved against this LinearLayout before addView adds it as the only child.
        val view = LayoutInflater.from(context).inflate(R.layout.view_baseball_fields, this, false)
        addView(view)
        // Each lookup throws a NullPointerException naming the missing ID, so a layout without any
        // of the three icons breaks at construction rather than on the first update.
        val first = ViewBindings.findChildViewById<ImageView>(view, R.id.firstField) ?: throw view.missingView(R.id.firstField)
        val second = ViewBindings.findChildViewById<ImageView>(view, R.id.secondField) ?: throw view.missingView(R.id.secondField)
        val third= ViewBindings.findChildViewById<ImageView>(view, R.id.thirdField) ?: throw view.missingView(R.id.thirdField)
        binding = BaseballFieldButtons(first,second,third)
    }

    /**
     * The list must hold at least three entries or the index reads throw
     * IndexOutOfBoundsException; any extra entries are ignored. Example: [1, null, 0] tints the
     * third icon yellow and the first and second icons grey.
     */
    fun setFields(fields : List<Int?>){

        binding?.firstField?.apply{
            if (fields[2] == 1) {
                val textColor = ContextCompat.getColor(this@BaseballFields.context, R.color.yellow)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(textColor)
                )
            } else {
                val textColor = ContextCompat.getColor(this@BaseballFields.context, R.color.greyLight)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(textColor)
                )
            }}

        binding?.secondField?.apply{
            if (fields[1] == 1) {
                val textColor = ContextCompat.getColor(this@BaseballFields.context, R.color.yellow)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(textColor)
                )
            } else {
                val textColor = ContextCompat.getColor(this@BaseballFields.context, R.color.greyLight)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(textColor)
                )
            }}

        binding?.thirdField?.apply{
            if (fields[0] == 1) {
                val textColor = ContextCompat.getColor(this@BaseballFields.context, R.color.yellow)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(textColor)
                )
            } else {
                val textColor = ContextCompat.getColor(this@BaseballFields.context, R.color.greyLight)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(textColor)
                )
            }}

    }

    /**
     * Resolves the numeric ID to its resource name for the message; it only builds the exception,
     * and each caller throws it.
     */
    private fun View.missingView(id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
