/*
 * Wraps an inflated baseball scoreboard layout and implements ScoreView by forwarding calls to its
 * setScoreboard child and its scoreMap diamond. Score, logo, name, colour and reset calls pass
 * straight to setScoreboard. setBaseballInfo turns LiveDetails into fill flags on scoreMap. The
 * card, timer, card-colour and down-yard calls are empty.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.ui.binding.BaseballScoreBinding
import com.velvetro.swishLive.models.LiveDetails
import scoreview.ScoreView

class ScoreBaseballView : FrameLayout, ScoreView {
    /**
     * Assigned by both constructors. Every call reaches it through safe calls.
     */
    var binding: BaseballScoreBinding? = null

    constructor(context: FragmentActivity) : super(context) {
        binding = BaseballScoreBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = BaseballScoreBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Baseball has no cards or quarter timer, so these calls are ignored.
     */
    override fun setCardCounts(teamAYellow: Int, teamBYellow: Int, teamARed: Int, teamBRed: Int) {}

    override fun reset() {
        binding?.setScoreboard?.reset()
    }

    override fun setTimerAndQuarter(time: String, quarter: String) {}

    override fun setTeamLogos(logoA: Bitmap?, logoB: Bitmap?) {
        binding?.setScoreboard?.setTeamLogos(logoA, logoB)
    }

    override fun updateScore(scoreA: String, scoreB: String, listA: List<String>?, listB: List<String>?) {
        binding?.setScoreboard?.updateScore(scoreA, scoreB, listA, listB)
    }

    override fun setBaseballInfo(liveDetails: LiveDetails) {
        val baseInfo = liveDetails.topOrBottom
        val currentOut = liveDetails.currentOut
        val field = liveDetails.currentField
        binding?.scoreMap?.setInlayText(liveDetails.currentInning.toString())

        // Any value other than "Top" or "Bottom" leaves both path flags as they were.
        if (baseInfo == "Top") {
            binding?.scoreMap?.topPathFilled = true
            binding?.scoreMap?.bottomPathFilled = false
            binding?.scoreMap?.invalidate()
        } else if (baseInfo == "Bottom") {
            binding?.scoreMap?.topPathFilled = false
            binding?.scoreMap?.bottomPathFilled = true
            binding?.scoreMap?.invalidate()
        }

        // The outs fill cumulatively. For example, currentOut 2 fills the first and second dots
        // and clears the third.
        binding?.scoreMap?.apply {
            firstDotFilled = currentOut >= 1
            invalidate()
        }
        binding?.scoreMap?.apply {
            secondDotFilled = currentOut >= 2
            invalidate()
        }

        binding?.scoreMap?.apply {
            thirdDotFilled = currentOut >= 3
            invalidate()
        }

        // The field is read in reverse: field[2] drives the first box and field[0] the third. Only
        // a value of exactly 1 fills a box. A field with fewer than three entries fails when
        // indexed.
        binding?.scoreMap?.apply {
            firstBoxFilled = field[2] == 1
            invalidate()
        }

        binding?.scoreMap?.apply {
            secondBoxFilled = field[1] == 1
            invalidate()
        }
        binding?.scoreMap?.apply {
            thirdBoxFilled = field[0] == 1
            invalidate()
        }
    }

    override fun setCardsColor(cardColor: CardColor) {}

    override fun setDownYard(downYard: String) {}

    override fun setTeamAColor(color: Int) {
        binding?.setScoreboard?.setTeamAColor(color)
    }

    override fun setTeamAName(teamAName: String) {
        binding?.setScoreboard?.setTeamAName(teamAName)
    }

    override fun setTeamBColor(color: Int) {
        binding?.setScoreboard?.setTeamBColor(color)
    }

    override fun setTeamBName(teamBName: String) {
        binding?.setScoreboard?.setTeamBName(teamBName)
    }
}
