/*
 * Displays yellow and red card markers with delete icons and an add button, built from a layout
 * inflated as this view's sole child. init resolves five children into a ViewCardsBinding and
 * throws with the first missing id. After that, the markers are shown or hidden by count,
 * recoloured from a CardColor, and wired to caller click lambdas.
 */
package com.velvetro.swishLive.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.scoreboard.CardColor
import databinding.ViewCardsBinding
import util.ViewFinder

class CardsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var binding: ViewCardsBinding? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_cards, this, false)
        addView(view)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.addCard
        // Children are looked up in a nested chain, and missingId is reassigned before each
        // lookup, so a null result leaves it on the absent view's id.
        val addCard = ViewFinder.findChildView<AppCompatImageView>(view, R.id.addCard)
        if (addCard != null) {
            missingId = R.id.redCard
            val redCard = ViewFinder.findChildView<View>(view, R.id.redCard)
            if (redCard != null) {
                missingId = R.id.redCardDeleteIcon
                val redCardDeleteIcon = ViewFinder.findChildView<AppCompatImageView>(view, R.id.redCardDeleteIcon)
                if (redCardDeleteIcon != null) {
                    missingId = R.id.yellowCard
                    val yellowCard = ViewFinder.findChildView<View>(view, R.id.yellowCard)
                    if (yellowCard != null) {
                        missingId = R.id.yellowCardDeleteIcon
                        val yellowCardDeleteIcon =
                            ViewFinder.findChildView<AppCompatImageView>(view, R.id.yellowCardDeleteIcon)
                        if (yellowCardDeleteIcon != null) {
                            binding = ViewCardsBinding(
                                view as LinearLayout, addCard, redCard, redCardDeleteIcon,
                                yellowCard, yellowCardDeleteIcon
                            )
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
     * The counts only gate visibility: any positive count shows the marker, while 0 or a negative
     * count hides it with GONE, which also frees its layout space. The delete icons are not
     * changed here.
     */
    fun updateCardVisibility(yellowCardsNumber: Int, redCardsNumber: Int) {
        binding?.apply {
            yellowCard.visibility = if (yellowCardsNumber > 0) View.VISIBLE else View.GONE
            redCard.visibility = if (redCardsNumber > 0) View.VISIBLE else View.GONE
        }
    }

    fun setAddCardListener(listener: () -> Unit) {
        binding?.addCard?.setOnClickListener { listener() }
    }

    fun setYellowCardListener(listener: () -> Unit) {
        binding?.yellowCard?.setOnClickListener { listener() }
    }

    fun setRedCardListener(listener: () -> Unit) {
        binding?.redCard?.setOnClickListener { listener() }
    }

    /**
     * A null colour leaves that marker's background unchanged. Non-null strings go through
     * Color.parseColor, which accepts forms like "#FFFF00" or "#80FF0000" and throws
     * IllegalArgumentException for text it cannot parse.
     */
    fun setCardsColor(cardColor: CardColor) {
        cardColor.yellowCardColor?.let {
            binding?.yellowCard?.setBackgroundColor(Color.parseColor(it))
        }
        cardColor.redCardColor?.let {
            binding?.redCard?.setBackgroundColor(Color.parseColor(it))
        }
    }
}
