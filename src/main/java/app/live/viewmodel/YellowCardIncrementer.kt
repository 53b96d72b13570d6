/*
 * Adds one yellow card for the configured team to the view model's current live, ignoring the Live
 * passed in; nothing changes when the current live or its details are null.
 */
package app.live.viewmodel

import app.live.models.Team
import com.velvetro.swishLive.models.Live
import scoring.ScoringRule

class YellowCardIncrementer(
    private val viewModel: LiveViewModel,
    private val tracker: ScoringRule,
    private val team: Team,
) : (Live) -> Unit {
    override fun invoke(live: Live) {
        viewModel.currentLive.value?.apply {
            liveDetails?.apply {
                cards = cards.apply {
                    // Index 0 is the first team, any other index the second
                    if (team.index == 0) current.yellowCardsA += 1
                    else current.yellowCardsB += 1
                }
            }
        }
    }
}
