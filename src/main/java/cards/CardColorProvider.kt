package cards

import com.velvetro.swishLive.ui.scoreboard.CardColor
import scoring.ScoringRule

/**
 * The card colours a sport shows on its boards and pickers. No rule in the tree names colours of
 * its own, so every sport keeps the boards' yellow and red (null colours).
 */
object CardColorProvider {
    fun getCardsColor(sport: ScoringRule): CardColor = CardColor()
}
