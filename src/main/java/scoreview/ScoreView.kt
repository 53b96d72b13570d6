package scoreview

import android.graphics.Bitmap
import com.velvetro.swishLive.models.LiveDetails
import com.velvetro.swishLive.ui.scoreboard.CardColor

/**
 * The one contract of the scoreboard views (ui/scoreboard): names, colours, logos, score, timer,
 * cards, downs and baseball details. A board without one of these parts keeps the default no-op.
 */
interface ScoreView {
    fun setTeamAName(teamAName: String)
    fun setTeamBName(teamBName: String)

    fun setTeamNames(teamAName: String, teamBName: String) {
        setTeamAName(teamAName)
        setTeamBName(teamBName)
    }

    fun setTeamAColor(color: Int)
    fun setTeamBColor(color: Int)
    fun setTeamLogos(logoA: Bitmap?, logoB: Bitmap?)

    /** The current score of each side, and the finished sets, games or innings before it. */
    fun updateScore(scoreA: String, scoreB: String, listA: List<String>?, listB: List<String>?)

    /** Shows sample values, as the team settings preview does. */
    fun reset()

    fun setCardCounts(teamAYellow: Int, teamBYellow: Int, teamARed: Int, teamBRed: Int) {}
    fun setCardsColor(cardColor: CardColor) {}
    fun setTimerAndQuarter(time: String, quarter: String) {}
    fun setDownYard(downYard: String) {}
    fun setBaseballInfo(liveDetails: LiveDetails) {}
}
