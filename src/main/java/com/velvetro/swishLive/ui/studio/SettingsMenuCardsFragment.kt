/*
 * Shows a full-screen dialog with the current live match's scoreboard, where the user can add or
 * remove yellow and red cards for each team. onCreateView inflates the layout and builds the
 * binding by hand, failing with the name of the first view it cannot find. onViewCreated reads the
 * current Live from the view model shared with the activity. It shows the scoreboard that matches
 * the sport's score type, applies card colours and fills in the scoreboard. It then wires each
 * team's card buttons to a CardsPickerFragment or to the view model's remove calls.
 * updateScoreboard is public and takes everything it shows from the Live it is passed, so it can
 * redraw names, colours, scores, period, timer and card counts.
 */
package com.velvetro.swishLive.ui.studio

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import cards.CardColorProvider
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard
import com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard
import com.velvetro.swishLive.ui.studio.view.CardsView
import app.ui.binding.FragmentSettingsMenuCardsBinding
import logging.Logger
import scoring.ScoreType
import app.live.models.Team
import app.live.viewmodel.LiveViewModel

class SettingsMenuCardsFragment : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime;
     * every use goes through ?. and quietly does nothing while it is null.
     */
    private var binding: FragmentSettingsMenuCardsBinding? = null
    /**
     * Scoped to the hosting activity, so this dialog reads and changes the same LiveViewModel
     * instance as the activity's other screens.
     */
    private val viewModel: LiveViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings_menu_cards, container, false)
        // Look up every required child view; the first missing one is reported by its id name
        var missingId = R.id.guideline13
        // The two guidelines and the two linear layouts are only checked for presence; they are
        // not passed into the binding.
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline13) != null) {
            missingId = R.id.guideline14
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline14) != null) {
                missingId = R.id.linearLayout1
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout1) != null) {
                    missingId = R.id.linearLayout2
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout2) != null) {
                        missingId = R.id.scoreBasketView
                        val basketView = ViewBindings.findChildViewById<BasketballScoreboard>(view, R.id.scoreBasketView)
                        if (basketView != null) {
                            missingId = R.id.scoreOppositionView
                            val oppositionScoreboard =
                                ViewBindings.findChildViewById<OppositionScoreboard>(view, R.id.scoreOppositionView)
                            if (oppositionScoreboard != null) {
                                missingId = R.id.teamASelectCards
                                val teamASelectCards = ViewBindings.findChildViewById<CardsView>(view, R.id.teamASelectCards)
                                if (teamASelectCards != null) {
                                    missingId = R.id.teamATextView
                                    val teamATextView = ViewBindings.findChildViewById<TextView>(view, R.id.teamATextView)
                                    if (teamATextView != null) {
                                        missingId = R.id.teamBSelectCards
                                        val teamBSelectCards =
                                            ViewBindings.findChildViewById<CardsView>(view, R.id.teamBSelectCards)
                                        if (teamBSelectCards != null) {
                                            missingId = R.id.teamBTextView
                                            val teamBTextView =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.teamBTextView)
                                            if (teamBTextView != null) {
                                                // Assumes the layout's root is a ConstraintLayout;
                                                // any other root type makes this cast throw
                                                // ClassCastException.
                                                val root = view as ConstraintLayout
                                                binding = FragmentSettingsMenuCardsBinding(
                                                    root,
                                                    basketView,
                                                    oppositionScoreboard,
                                                    teamASelectCards,
                                                    teamATextView,
                                                    teamBSelectCards,
                                                    teamBTextView
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName gives the full
        // "package:type/entry" form of the id for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here releases the destroyed
        // views; later binding?. calls then do nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog has been created, so its window is available; MATCH_PARENT
        // in both directions makes the dialog cover the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoreboard view
        val scoreType = viewModel.currentLive.value?.sport?.scoreType
        // When there is no current Live, scoreType is null, and that case and any other type leave
        // both scoreboards as the layout set them and only log a warning.
        when (scoreType) {
            ScoreType.OPPOSITION -> {
                binding?.oppositionScoreboard?.visibility = View.VISIBLE
                binding?.basketView?.visibility = View.GONE
            }
            ScoreType.BASKETBALL -> {
                binding?.oppositionScoreboard?.visibility = View.GONE
                binding?.basketView?.visibility = View.VISIBLE
            }
            else -> Logger.instance.warn("Not supposed to happened.")
        }
        // Nothing is filled in when the view model holds no Live. The value is read once here
        // rather than observed, so later changes reach these views only through another
        // updateScoreboard call.
        viewModel.currentLive.value?.let { live ->
            // Color card view
            if (live.sport.scoreType == ScoreType.OPPOSITION) {
                // One colour is shared by the opposition scoreboard and both team pickers so they
                // match; basketball scoreboards get no card colour here.
                val cardsColor = CardColorProvider.getCardsColor(live.sport)
                binding?.oppositionScoreboard?.setCardsColor(cardsColor)
                binding?.teamASelectCards?.setCardsColor(cardsColor)
                binding?.teamBSelectCards?.setCardsColor(cardsColor)
            }

            // Runs for every score type; for types other than OPPOSITION and BASKETBALL it still
            // sets the team names and card visibility.
            updateScoreboard(live)
        }

        binding?.apply {
            // Both teams open the same picker under the same tag; only the Team argument differs.
            // Showing it with childFragmentManager ties the picker to this dialog's lifetime.
            teamASelectCards?.binding?.addCard?.setOnClickListener {
                CardsPickerFragment(
                    Team.A
                ).show(childFragmentManager, "CardsPickerFragment_Dialog")
            }

            teamBSelectCards?.binding?.addCard?.setOnClickListener {
                CardsPickerFragment(
                    Team.B
                ).show(childFragmentManager, "CardsPickerFragment_Dialog")
            }

            // Removal goes straight to the view model; these views change only when
            // updateScoreboard is called again.
            teamASelectCards?.binding?.yellowCardDeleteIcon?.setOnClickListener {
                viewModel.removeYellowCard(Team.A)
            }

            teamBSelectCards?.binding?.yellowCardDeleteIcon?.setOnClickListener {
                viewModel.removeYellowCard(Team.B)
            }

            teamASelectCards?.binding?.redCardDeleteIcon?.setOnClickListener {
                viewModel.removeRedCard(Team.A)
            }

            teamBSelectCards?.binding?.redCardDeleteIcon?.setOnClickListener {
                viewModel.removeRedCard(Team.B)
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }

    fun updateScoreboard(live: Live) {
        val sport = live.sport
        val scores = live.liveDetails.score
        val goalsA = "${scores.current.scoreA}"
        val goalsB = "${scores.current.scoreB}"
        // One string per entry of scores.old, in the same order: old entries with scoreA 1 and 3
        // give ["1", "3"].
        val pastDetailGoalsA = scores.old.map {
            it.scoreA.toString()
        }
        val pastDetailGoalsB = scores.old.map {
            it.scoreB.toString()
        }
        val teamA = live.liveDetails.teamAName
        val teamACol = live.liveDetails.colorTeamA
        val teamB = live.liveDetails.teamBName
        val teamBCol = live.liveDetails.colorTeamB
        val scoreType = sport.scoreType

        // Put the team on scoreboards
        when (scoreType) {
            ScoreType.OPPOSITION -> {
                // An empty colour string is skipped, so the scoreboard keeps its current colour.
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for text it cannot parse.
                if (teamACol.isNotEmpty()) binding?.oppositionScoreboard?.setTeamAColor(
                    Color.parseColor(
                        teamACol
                    )
                )
                binding?.oppositionScoreboard?.setTeamAName(teamA)
                if (teamBCol.isNotEmpty()) binding?.oppositionScoreboard?.setTeamBColor(
                    Color.parseColor(
                        teamBCol
                    )
                )
                binding?.oppositionScoreboard?.setTeamBName(teamB)
                binding?.oppositionScoreboard?.updateScore(
                    goalsA, goalsB, pastDetailGoalsA, pastDetailGoalsB
                )
            }
            ScoreType.BASKETBALL -> {
                if (teamACol.isNotEmpty()) binding?.basketView?.setTeamAColor(
                    Color.parseColor(
                        teamACol
                    )
                )
                binding?.basketView?.setTeamAName(teamA)

                if (teamBCol.isNotEmpty()) binding?.basketView?.setTeamBColor(
                    Color.parseColor(
                        teamBCol
                    )
                )
                binding?.basketView?.setTeamBName(teamB)
                binding?.basketView?.updateScore(goalsA, goalsB, pastDetailGoalsA, pastDetailGoalsB)
            }
            else -> Logger.instance.warn("Not supposed to happened.")
        }
        // Put the Sport information
        (teamA).let {
            // The per-team text views always get the names, whatever the score type.
            binding?.teamATextView?.text = it
        }

        (teamB).let {
            binding?.teamBTextView?.text = it
        }
        val timer = live.liveDetails.timer
        val titlePeriod =
            if (sport.hasPeriods) {
                // currentPeriod indexes sport.periods, whose entries are string resource ids for
                // getString; currentPeriod 1 picks the second entry, and an index outside the list
                // throws. Sports without periods get an empty title.
                val periodName = sport.periods[live.liveDetails.currentPeriod]
                getString(periodName)
            } else {
                ""
            }

        when (scoreType) {
            ScoreType.OPPOSITION -> {
                // The opposition scoreboard always receives the timer, even when the period title
                // is empty.
                binding?.oppositionScoreboard?.setTimerAndQuarter(timer, titlePeriod)
            }
            ScoreType.BASKETBALL -> {
                // With an empty title, as for a sport without periods, the basketball timer and
                // quarter are left unchanged.
                if (titlePeriod.isNotEmpty()) binding?.basketView?.setTimerAndQuarter(
                    timer,
                    titlePeriod
                )
            }
            else -> Logger.instance.error("Not supposed to happened.")
        }
        // Only the current card counts are shown; no card history is read.
        val yellowA = live.liveDetails.cards.current.yellowCardsA
        val yellowB = live.liveDetails.cards.current.yellowCardsB
        val redA = live.liveDetails.cards.current.redCardsA
        val redB = live.liveDetails.cards.current.redCardsB
        when (scoreType) {
            ScoreType.OPPOSITION -> {
                binding?.oppositionScoreboard?.setCardCounts(yellowA, yellowB, redA, redB)
            }
            ScoreType.BASKETBALL -> {
                // Basketball card counts are gated on the same non-empty title, so a basketball
                // sport without periods never gets card counts from this call.
                if (titlePeriod.isNotEmpty()) binding?.basketView?.setCardCounts(
                    yellowA, yellowB, redA, redB
                )
            }
            else -> Logger.instance.error("Not supposed to happened.")
        }
        // Runs for every score type: team A's picker gets A's yellow and red counts and team B's
        // picker gets B's.
        binding?.teamASelectCards?.setCardVisibility(yellowA, redA)
        binding?.teamBSelectCards?.setCardVisibility(yellowB, redB)
    }
}
