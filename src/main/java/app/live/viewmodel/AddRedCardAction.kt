/*
 * Adds a red card for one team to the view model's current live, not to the live passed in.
 */
package app.live.viewmodel

import app.live.models.Team
import com.velvetro.swishLive.models.Live
import scoring.ScoringRule

internal class AddRedCardAction(
    private val viewModel: LiveViewModel,
    private val cardHelper: ScoringRule,
    private val team: Team
) : (Live) -> Unit {

    override fun invoke(dummy: Live) {

        val live = viewModel.currentLive.value
        val details = live?.liveDetails
        // Does nothing when no live is loaded; team index 0 counts for A, and any other index
        // counts for B.
        details?.apply {
            val currentCards = cards
            if (team.index == 0) {
                currentCards.current.redCardsA++
            } else {
                currentCards.current.redCardsB++
            }
            cards = currentCards
        }
    }
}
