/*
 * Shows a panel of yellow and red card indicators plus an add control. Construction inflates the
 * layout and binds five views, throwing at once if any is missing. setCardVisibility shows or
 * hides each card together with its delete icon based on a count, and setCardsColor repaints the
 * card backgrounds from colour strings in a CardColor. The add control is bound, but neither
 * method changes it.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.CardsBinding
import com.velvetro.swishLive.ui.scoreboard.CardColor
import com.velvetro.swishLive.R

class CardsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: CardsBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_cards, this, false)
        addView(view)

        val addCard = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.addCard) ?: throw view.missingView(R.id.addCard)
        val redCard = ViewBindings.findChildViewById<View>(view, R.id.redCard) ?: throw view.missingView(R.id.redCard)
        val redCardDeleteIcon= ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.redCardDeleteIcon) ?: throw view.missingView(R.id.redCardDeleteIcon)
        val yellowCard= ViewBindings.findChildViewById<View>(view, R.id.yellowCard) ?: throw view.missingView(R.id.yellowCard)
        val yellowCardDeleteIcon= ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.yellowCardDeleteIcon) ?: throw view.missingView(R.id.yellowCardDeleteIcon)
        binding = CardsBinding(
            addCard,
            redCard,
            redCardDeleteIcon,
            yellowCard,
            yellowCardDeleteIcon
        )
    }

    /**
     * Each colour is handled on its own. A count of 0 or below hides that card and its delete icon
     * with GONE, so they take no space, and any positive count shows both. Example: (2, 0) shows
     * the yellow pair and hides the red pair; the number itself is never displayed.
     */
    fun setCardVisibility(gameCardYellow: Int, gameCardRed: Int) {
        if (gameCardYellow <= 0) {
            binding?.yellowCard?.visibility = View.GONE
            binding?.yellowCardDeleteIcon?.visibility = View.GONE
        } else {
            binding?.yellowCard?.visibility = View.VISIBLE
            binding?.yellowCardDeleteIcon?.visibility = View.VISIBLE
        }
        if (gameCardRed <= 0) {
            binding?.redCardDeleteIcon?.visibility = View.GONE
            binding?.redCard?.visibility = View.GONE
        } else {
            binding?.redCardDeleteIcon?.visibility = View.VISIBLE
            binding?.redCard?.visibility = View.VISIBLE
        }
    }

    /**
     * A null colour leaves the current background untouched. A non-null string goes through
     * Color.parseColor, which accepts forms such as #RRGGBB, #AARRGGBB or a known colour name and
     * throws IllegalArgumentException otherwise. Yellow is applied before red, so a bad red string
     * still leaves the new yellow in place.
     */
    fun setCardsColor(cardColor: CardColor) {

        cardColor.yellowColor?.let {
            binding?.yellowCard?.setBackgroundColor(Color.parseColor(it))
        }

        cardColor.redColor?.let {
            binding?.redCard?.setBackgroundColor(Color.parseColor(it))
        }
    }

    private fun View.missingView(id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
