/*
 * Hosts five sport-specific scoreboard views from one inflated layout and sends each update to the
 * one that matches the current type code. Callers pick a layout with setType, which stores the
 * code and shows at most one child. They then push names, colours, logos, scores and clock text
 * through methods that switch on the same stored code. Because routing reads type at call time,
 * values sent before a type change stay in the view that was current then. A few methods skip the
 * switch and always write to a fixed child.
 */
package app.studio.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.StudioFilterBinding
import com.velvetro.swishLive.models.LiveDetails
import logging.Logger

class ScoreboardOverlayView(context: Context) : FrameLayout(context) {

    /**
     * Public field read by every routing method; it defaults to OPPOSITION. Assigning it directly
     * instead of through setType changes where later updates go, but not which child is visible.
     */
    @JvmField
    var type: Int = OPPOSITION

    /**
     * Inflated with this view as parent and attached at once, so the children exist before any
     * setter runs. Every access is null-safe, so setting this to null turns all methods into
     * no-ops.
     */
    var binding: StudioFilterBinding? = StudioFilterBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The two set-point lists are passed unchanged to the current child and may be null.
     */
    fun updateScores(
        scoreA: String,
        scoreB: String,
        sets_points_team_A: List<String>?,
        sets_points_team_B: List<String>?
    ) {
        // With NO_SCOREBOARD or an unknown code, no branch matches and no child is updated, though
        // a layout pass is still requested.
        when (type) {
            OPPOSITION -> {
                binding?.scoreOppositionView?.updateScore(scoreA, scoreB, sets_points_team_A, sets_points_team_B)
            }

            // SETS and SET share one child; the difference between them is applied in setType, not
            // here.
            SETS, SET -> {
                binding?.scoreSetsView?.updateScore(scoreA, scoreB, sets_points_team_A, sets_points_team_B)
            }

            BASEBALL -> {
                binding?.scoreBaseballView?.updateScore(scoreA, scoreB, sets_points_team_A, sets_points_team_B)
            }

            BASKETBALL -> {
                binding?.scoreBasketView?.updateScore(scoreA, scoreB, sets_points_team_A, sets_points_team_B)
            }
            FOOTBALL -> {
                binding?.scoreFootUsView?.updateScore(scoreA, scoreB, sets_points_team_A, sets_points_team_B)
            }
        }
        // Schedules a new measure and layout pass, since new score text can change a child's size.
        requestLayout()
    }

    fun setType(type: Int) {
        // Stored before the switch, so an unlisted code is kept even though the else branch
        // changes no visibility; later routed setters then match no branch.
        this.type = type
        when (type) {
            OPPOSITION -> {
                binding?.scoreOppositionView?.visibility = View.VISIBLE
                binding?.scoreSetsView?.visibility = View.GONE
                binding?.scoreBaseballView?.visibility = View.GONE
                binding?.scoreBasketView?.visibility = View.GONE
                binding?.scoreFootUsView?.visibility = View.GONE
            }

            SETS, SET -> {
                // Same child for both codes: type 3 (SET) passes true and type 2 (SETS) passes
                // false.
                binding?.scoreSetsView?.setSetAndGame(type == SET)
                binding?.scoreSetsView?.visibility = View.VISIBLE
                binding?.scoreOppositionView?.visibility = View.GONE
                binding?.scoreBaseballView?.visibility = View.GONE
                binding?.scoreBasketView?.visibility = View.GONE
                binding?.scoreFootUsView?.visibility = View.GONE
            }

            BASEBALL -> {
                binding?.scoreSetsView?.visibility = View.GONE
                binding?.scoreOppositionView?.visibility = View.GONE
                binding?.scoreBasketView?.visibility = View.GONE
                binding?.scoreFootUsView?.visibility = View.GONE
                binding?.scoreBaseballView?.visibility = View.VISIBLE
            }

            BASKETBALL -> {
                binding?.scoreSetsView?.visibility = View.GONE
                binding?.scoreOppositionView?.visibility = View.GONE
                binding?.scoreBaseballView?.visibility = View.GONE
                binding?.scoreBasketView?.visibility = View.VISIBLE
                binding?.scoreFootUsView?.visibility = View.GONE
            }

            FOOTBALL -> {
                binding?.scoreSetsView?.visibility = View.GONE
                binding?.scoreOppositionView?.visibility = View.GONE
                binding?.scoreBaseballView?.visibility = View.GONE
                binding?.scoreBasketView?.visibility = View.GONE
                binding?.scoreFootUsView?.visibility = View.VISIBLE
            }
            // Hides all five score children; the league logo and full-screen image views are not
            // touched here.
            NO_SCOREBOARD -> {
                binding?.scoreSetsView?.visibility = View.GONE
                binding?.scoreOppositionView?.visibility = View.GONE
                binding?.scoreBaseballView?.visibility = View.GONE
                binding?.scoreBasketView?.visibility = View.GONE
                binding?.scoreFootUsView?.visibility = View.GONE
            }
            else -> {
                Logger.e("Not supposed to happened.")
            }
        }
    }

    /**
     * Like the other team setters below, this reaches only the child picked by type, so call
     * setType first. With NO_SCOREBOARD the name is dropped.
     */
    fun setTeamAName(teamAName: String) {
        when (type) {
            OPPOSITION -> {
                binding?.scoreOppositionView?.setTeamAName(teamAName)
            }

            SETS, SET -> {
                binding?.scoreSetsView?.setTeamAName(teamAName)
            }

            BASEBALL -> {
                binding?.scoreBaseballView?.setTeamAName(teamAName)
            }

            BASKETBALL -> {
                binding?.scoreBasketView?.setTeamAName(teamAName)
            }
            FOOTBALL -> {
                binding?.scoreFootUsView?.setTeamAName(teamAName)
            }
        }
    }

    /**
     * The parameter is an Int colour value forwarded as is.
     */
    fun setTeamAColor(it: Int) {
        when (type) {
            OPPOSITION -> {
                binding?.scoreOppositionView?.setTeamAColor(it)
            }

            SETS, SET -> {
                binding?.scoreSetsView?.setTeamAColor(it)
            }

            BASEBALL -> {
                binding?.scoreBaseballView?.setTeamAColor(it)
            }

            BASKETBALL -> {
                binding?.scoreBasketView?.setTeamAColor(it)
            }
            FOOTBALL -> {
                binding?.scoreFootUsView?.setTeamAColor(it)
            }
        }
    }

    fun setTeamBName(teamBName: String) {
        when (type) {
            OPPOSITION -> {
                binding?.scoreOppositionView?.setTeamBName(teamBName)
            }

            SETS, SET -> {
                binding?.scoreSetsView?.setTeamBName(teamBName)
            }

            BASEBALL -> {
                binding?.scoreBaseballView?.setTeamBName(teamBName)
            }

            BASKETBALL -> {
                binding?.scoreBasketView?.setTeamBName(teamBName)
            }
            FOOTBALL -> {
                binding?.scoreFootUsView?.setTeamBName(teamBName)
            }
        }
    }

    fun setTeamBColor(it: Int) {
        when (type) {
            OPPOSITION -> {
                binding?.scoreOppositionView?.setTeamBColor(it)
            }

            SETS, SET -> {
                binding?.scoreSetsView?.setTeamBColor(it)
            }

            BASEBALL -> {
                binding?.scoreBaseballView?.setTeamBColor(it)
            }

            BASKETBALL -> {
                binding?.scoreBasketView?.setTeamBColor(it)
            }
            FOOTBALL -> {
                binding?.scoreFootUsView?.setTeamBColor(it)
            }
        }
    }

    /**
     * The first bitmap goes to the team A slot and the second to team B; either may be null.
     */
    fun setLogos(operationTeamLogo: Bitmap?, sparringTeamLogo: Bitmap?) {
        when (type) {
            OPPOSITION -> {
                binding?.scoreOppositionView?.setTeamLogos(operationTeamLogo, sparringTeamLogo)
            }

            SETS, SET -> {
                binding?.scoreSetsView?.setTeamLogos(operationTeamLogo, sparringTeamLogo)
            }

            BASEBALL -> {
                binding?.scoreBaseballView?.setTeamLogos(operationTeamLogo, sparringTeamLogo)
            }

            BASKETBALL -> {
                binding?.scoreBasketView?.setTeamLogos(operationTeamLogo, sparringTeamLogo)
            }
            FOOTBALL -> {
                binding?.scoreFootUsView?.setTeamLogos(operationTeamLogo, sparringTeamLogo)
            }
        }
    }

    /**
     * Only OPPOSITION, BASKETBALL and FOOTBALL show a clock; for other codes the call only
     * requests layout. A null quarter becomes an empty string.
     */
    fun setTime(time: String, quarter: String?) {
        when (type) {
            OPPOSITION -> binding?.scoreOppositionView?.setTimerAndQuarter(time, quarter ?: "")
            BASKETBALL -> binding?.scoreBasketView?.setTimerAndQuarter(time, quarter ?: "")
            FOOTBALL -> binding?.scoreFootUsView?.setTimerAndQuarter(time, quarter ?: "")
        }
        requestLayout()
    }

    fun setBackgroundImage(bitmap: Bitmap?) {
        // Made visible before the bitmap is set, so a null bitmap still leaves the view shown with
        // its image cleared.
        binding?.fullScreenForegroundImageView?.visibility = View.VISIBLE
        binding?.fullScreenForegroundImageView?.setImageBitmap(bitmap)
    }

    fun setBaseballInfo(liveDetails: LiveDetails) {
        // Ignores type and writes to the baseball child even when it is hidden, so the data is
        // already in place if BASEBALL is selected later.
        binding?.scoreBaseballView?.setBaseballInfo(liveDetails)
        requestLayout()
    }

    fun setBasketLeagueLogo(logo: Bitmap?) {
        // League logos live in views separate from the score children and are set whatever the
        // type.
        binding?.basketLeagueLogo?.setLogo(logo)
    }

    fun setDownYard(downYard: String) {
        // Always targets the football child, whatever type is current.
        binding?.scoreFootUsView?.setDownYard(downYard)
    }

    fun setOppositionLeagueLogo(logo: Bitmap?) {
        binding?.oppositionLeagueLogo?.setLogo(logo)
    }

    /**
     * Private, so callers outside this class pass the raw numbers, for example 6 for FOOTBALL.
     */
    companion object {
        // Scoreboard types accepted by setType
        private const val OPPOSITION = 1
        private const val SETS = 2
        private const val SET = 3
        private const val BASEBALL = 4
        private const val BASKETBALL = 5
        private const val FOOTBALL = 6
        private const val NO_SCOREBOARD = 7
    }
}
