/*
 * Runs the landscape studio screen: it inflates the scoreboard layout, wires its buttons to
 * StreamControlListener in onViewCreated, and redraws score, team names and colors, timer,
 * periods, cards and down-yards each time showLive is called. Each update is mirrored onto a
 * ScoreboardOverlayView built in onViewCreated and handed to the listener through attachOverlay.
 * The board for the sport's score type is kept in currentScoreView and cast to ScoreView at every
 * use, so showLive must pick it before showMessage or showLiveDetails touch it. studioInterface
 * must be assigned before onViewCreated, which calls into it.
 */
package com.velvetro.swishLive.ui.studio

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.LandscapeFragment

import app.ui.binding.ScoreboardLayoutBinding
import cards.CardColorProvider
import app.studio.ui.ScoreboardOverlayView
import app.studio.ui.StreamControlListener
import app.studio.ui.StudioView
import logging.Logger
import app.video.TutorialOverlay
import scoreview.ScoreView
import scoring.ScoreType
import app.nav.StreamState as StreamStatus
import tutorial.TutorialSteps
import app.live.viewmodel.InlayViewModel

class MatchStudioFragment : LandscapeFragment(), StudioView {

    /**
     * Target of every button listener and of the callbacks that close showLive; as a lateinit it
     * throws if read before it is assigned.
     */
    override lateinit var studioInterface: StreamControlListener
    /**
     * Non-null only between onCreateView and onDestroyView; every view access uses ?. so calls
     * outside that window leave the layout untouched.
     */
    var binding: ScoreboardLayoutBinding? = null

    /**
     * Board chosen by showLive for the sport's score type, stored as View and cast to ScoreView
     * wherever scores, names or timers are pushed.
     */
    private lateinit var currentScoreView: View
    /**
     * Binding instance the current board was picked from; the identity check in showLive spots a
     * freshly inflated layout and reruns board selection and logo setup.
     */
    private var scoreViewBinding: ScoreboardLayoutBinding? = null
    /**
     * Shared with the host activity, so the logos it holds outlive this fragment's view.
     */
    private val viewModel: InlayViewModel by activityViewModels()
    var live: Live? = null
    private var surfaceView: OpenGlView? = null
    /**
     * Built from the context in onViewCreated rather than inflated, and not cleared in
     * onDestroyView.
     */
    private var overlayView: ScoreboardOverlayView? = null

    private val playIcon by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.ic_play_arrow, null)
    }

    private val pauseIcon by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.ic_pause_white, null)
    }

    /**
     * Snapshot of constraintRoot's constraints as first inflated, taken in onViewCreated.
     */
    var constraintSet: ConstraintSet? = null

    /**
     * Applies a Live snapshot to the board, the overlay and the control buttons, then tells the
     * listener the live changed and asks for an overlay refresh.
     */
    override fun showLive(live: Live) {
        // The scoreboard matching the sport is picked on the first update for each view
        if (!::currentScoreView.isInitialized || scoreViewBinding !== binding) {
            scoreViewBinding = binding
            when (live.sport.scoreType) {
                ScoreType.OPPOSITION -> {
                    // Opposition sports show their board and league logo and give the card icons a
                    // sport-specific color on both the board and the overlay's opposition board.
                    binding?.scoreOppositionView?.let { currentScoreView = it }
                    binding?.scoreOppositionView?.visibility =
                        View.VISIBLE
                    binding?.oppositionLeagueLogo?.visibility =
                        View.VISIBLE
                    binding?.oppositionLeagueLogo?.setLogo(viewModel.thirdLogo)
                    overlayView?.setOppositionLeagueLogo(viewModel.thirdLogo)
                    val color =
                        CardColorProvider.getCardsColor(live.sport)
                    binding?.scoreOppositionView?.setCardsColor(color)
                    overlayView?.binding?.scoreOppositionView?.setCardsColor(color)
                }
                // Both set types share one board; the flag is true only for SET_AND_GAME.
                ScoreType.SET,
                ScoreType.SET_AND_GAME -> {
                    binding?.scoreSetsView?.let {
                        currentScoreView = it
                        it.setSetAndGame(live.sport.scoreType == ScoreType.SET_AND_GAME)
                    }
                    binding?.scoreSetsView?.visibility = View.VISIBLE
                    binding?.scoreOppositionView?.visibility = View.GONE
                }
                // Basketball hides the sets and opposition boards and shows its own league logo on
                // the board and overlay.
                ScoreType.BASKETBALL -> {
                    binding?.scoreBasketView?.let { currentScoreView = it }
                    binding?.scoreSetsView?.visibility = View.GONE
                    binding?.scoreOppositionView?.visibility =
                        View.GONE
                    binding?.scoreBasketView?.visibility =
                        View.VISIBLE
                    binding?.basketLeagueLogo?.visibility = View.VISIBLE
                    binding?.basketLeagueLogo?.setLogo(viewModel.thirdLogo)
                    overlayView?.setBasketLeagueLogo(viewModel.thirdLogo)
                }
                ScoreType.FOOT_US -> {
                    binding?.scoreFootUsView?.let { currentScoreView = it }
                    // American football adds the down/yard button, which asks for confirmation
                    // before calling resetDownYards, and reuses the basketball league logo slot.
                    binding?.buttonYarnDown?.let {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener {
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(R.string.reset_downs_yard)
                                .setPositiveButton(R.string.ok) { _, _ ->
                                    studioInterface.resetDownYards()
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .show()
                        }
                    }

                    binding?.scoreSetsView?.visibility = View.GONE
                    binding?.scoreOppositionView?.visibility =
                        View.GONE
                    binding?.scoreBasketView?.visibility =
                        View.GONE
                    binding?.scoreFootUsView?.visibility =
                        View.VISIBLE
                    binding?.basketLeagueLogo?.visibility = View.VISIBLE
                    binding?.basketLeagueLogo?.setLogo(viewModel.thirdLogo)
                    overlayView?.setBasketLeagueLogo(viewModel.thirdLogo)
                }
                else -> Logger.error("Not supposed to happened.")
            }
            // The card-count branch further down reads this type back from the overlay.
            overlayView?.type = live.sport.scoreType
            (currentScoreView as ScoreView).setTeamLogos(
                viewModel.mainLogo,
                viewModel.secondLogo
            )
            // Team logos are only set when a board is picked, not on every update.
            overlayView?.setLogos(viewModel.mainLogo, viewModel.secondLogo)
        }
        this.live = live
        val sport = live.sport
        // True when the sport has no tie break or the tie break is on; e.g. hasTieBreak true with
        // tieBreakEnabled false gives isInGame false, so both score texts come from the pair
        // returned by describeEmpty.
        val isInGame = !sport.hasTieBreak || live.liveDetails.tieBreakEnabled
        val score = live.liveDetails.score
        val scoreA: String =
            if (isInGame) score.current.scoreA.toString()
            else sport.describeEmpty(score).first
        val scoreB: String =
            if (isInGame) score.current.scoreB.toString()
            else sport.describeEmpty(score).second
        // One string per finished set in score.old; old sets (6,4),(3,6) give ["6","3"] for A and
        // ["4","6"] for B.
        val setsScoresA: kotlin.collections.List<String> =
            score.old.map { it.scoreA.toString() }
        val setsScoresB: kotlin.collections.List<String> =
            score.old.map { it.scoreB.toString() }
        (currentScoreView as ScoreView).updateScore(
            scoreA,
            scoreB,
            setsScoresA,
            setsScoresB
        )
        overlayView?.updateScores(scoreA, scoreB, setsScoresA, setsScoresB)
        binding?.scoreTeamATextview?.setText(scoreA)
        binding?.scoreTeamBTextview?.setText(scoreB)
        val teamNameA = live.liveDetails.teamAName
        val teamColorA =
            live.liveDetails.colorTeamA
        val teamNameB = live.liveDetails.teamBName
        val teamColorB =
            live.liveDetails.colorTeamB
        (currentScoreView as ScoreView).setTeamAName(teamNameA)
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so colors are
        // only applied when non-empty; an empty color keeps whatever the board already shows.
        if (teamColorA.isNotEmpty()) {
            (currentScoreView as ScoreView).setTeamAColor(
                Color.parseColor(
                    teamColorA
                )
            )
            overlayView?.setTeamAColor(Color.parseColor(teamColorA))
        }
        overlayView?.setTeamAName(teamNameA)
        (currentScoreView as ScoreView).setTeamBName(teamNameB)
        if (teamColorB.isNotEmpty()) {
            (currentScoreView as ScoreView).setTeamBColor(
                Color.parseColor(
                    teamColorB
                )
            )
            overlayView?.setTeamBColor(Color.parseColor(teamColorB))
        }
        overlayView?.setTeamBName(teamNameB)
        // Set sports show the set selector and hide the timer; when showTieBreak is false only the
        // switch and label inside tieBreakView are hidden, not the view itself.
        when (sport.scoreType) {
            ScoreType.SET, ScoreType.SET_AND_GAME -> {
                binding?.setsButtonView?.visibility =
                    View.VISIBLE
                binding?.timerView?.visibility =
                    View.GONE
                if (!sport.showTieBreak) {
                    binding?.tieBreakView?.let {
                        it.binding?.switchView?.visibility = View.GONE
                        it.binding?.label?.visibility = View.GONE
                    }
                }
            }
            else -> {
                // Every other score type hides the tie-break control and the set selector.
                binding?.tieBreakView?.visibility =
                    View.GONE
                binding?.setsButtonView?.visibility = View.GONE
            }
        }
        // Set number and switch state are pushed for all types, even when the controls are hidden.
        binding?.setsButtonView?.setSet(live.liveDetails.currentSet)
        // Assigning isChecked fires the listener from onViewCreated only when the value changes,
        // which then calls setTieBreakEnabled with the same value.
        binding?.tieBreakView?.binding?.switchView?.isChecked =
            live.liveDetails.tieBreakEnabled
        // Passed to showMessage as isLive; when true it triggers an extra overlay refresh.
        val refreshTimer = live.sport.refreshTimer
        if (live.sport.usesPeriods()) {
            val timer = live.liveDetails.timer
            // periods holds string resource ids indexed by currentPeriod, so currentPeriod 1 shows
            // the text of periods[1].
            val label = getString(
                live.sport.periods[live.liveDetails.currentPeriod]
            )
            showMessage(timer, label, refreshTimer)
            binding?.periodsButtonView?.visibility = View.VISIBLE
        } else {
            showMessage(live.liveDetails.timer, "", refreshTimer)
            binding?.periodsButtonView?.visibility = View.GONE
        }
        // Counts come from cards.current; the overlay only receives them for its opposition and
        // basketball boards.
        val yellowA = live.liveDetails.cards.current.yellowCardsA
        val yellowB = live.liveDetails.cards.current.yellowCardsB
        val redA = live.liveDetails.cards.current.redCardsA
        val redB = live.liveDetails.cards.current.redCardsB
        (currentScoreView as ScoreView).setCardCounts(
            yellowA, yellowB, redA, redB
        )
        overlayView?.apply {
            when (type) {
                ScoreType.OPPOSITION -> {
                    this.binding?.scoreOppositionView?.setCardCounts(yellowA, yellowB, redA, redB)
                }
                ScoreType.BASKETBALL -> {
                    this.binding?.scoreBasketView?.setCardCounts(yellowA, yellowB, redA, redB)
                }
                else -> Unit
            }
            // Asks the overlay to lay itself out again after its contents changed.
            requestLayout()
        }
        if (live.sport.scoreType == ScoreType.FOOT_US) {
            // An empty downYards string falls back to "1st & 0" on the button, overlay and board.
            val yard =
                live.liveDetails.downYards.ifEmpty { null } ?: "1st & 0"
            binding?.buttonYarnDown?.text = yard
            overlayView?.setDownYard(yard)
            (currentScoreView as ScoreView).setDownYard(yard)
        }
        // Re-applies the period label and the enabled state of the period buttons.
        showLiveDetails(live)
        // isMute drives both mute buttons, the timer's first fab and the tie-break fab, which are
        // both wired to toggleMute.
        binding?.timerView?.binding?.firstFab?.isActivated =
            live.liveDetails.isMute
        binding?.tieBreakView?.binding?.fab?.isActivated =
            live.liveDetails.isMute
        // isTimerOn marks the timer's second fab, the one wired to toggleTimer.
        setStreaming(live.liveDetails.isTimerOn)
        context?.let { context ->
            val defaultColor: Int = ContextCompat.getColor(context, R.color.white)
            // Primary color when a partner wall is selected (non-null and not -1), white
            // otherwise; it tints the full-screen icon by multiply and the remote button's text
            // and drawables.
            val color: Int = if (live.liveDetails.currentPartnerWall != -1 && live.liveDetails.currentPartnerWall != null) {
                ContextCompat.getColor(context, R.color.colorPrimary)
            } else {
                defaultColor
            }
            binding?.fullScreenButton?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            binding?.fullScreenRemoteButton?.let { button ->
                button.setTextColor(color)
                TextViewCompat.setCompoundDrawableTintList(
                    button, ColorStateList.valueOf(color)
                )
            }
        }
        // Called only after all views hold the new values, then the overlay is refreshed.
        studioInterface.onLiveUpdated()
        studioInterface.refreshOverlay()
    }

    /**
     * Posted to the UI thread; the fab's activated state means muted, hence the inversion.
     */
    override fun setMicEnabled(enabled: Boolean) {
        activity?.runOnUiThread {
            binding?.timerView?.binding?.firstFab?.isActivated = !enabled
        }
    }

    override fun getOpenGlView(): OpenGlView? {
        return surfaceView
    }

    /**
     * Writes the time to the timer label, board and overlay; a null message becomes an empty
     * string for the board but reaches the overlay as null.
     */
    override fun showMessage(time: String, message: String?, isLive: Boolean) {
        binding?.timerView?.binding?.label?.text = time
        (currentScoreView as ScoreView).setTimerAndQuarter(time, message ?: "")
        overlayView?.setTime(time, message)
        if (isLive) {
            studioInterface.refreshOverlay()
        }
    }

    /**
     * For period sports, shows the period label and enables the period buttons by position:
     * secondFab is disabled at period 0 and firstFab at the last index, so with four periods and
     * currentPeriod 3 firstFab is off and secondFab on.
     */
    override fun showLiveDetails(live: Live) {
        if (live.sport.usesPeriods()) {
            val currentPeriod = live.liveDetails.currentPeriod
            val periods = live.sport.periods
            context?.let { context ->
                if (!periods.isNullOrEmpty()) {
                    binding?.periodsButtonView?.let {
                        it.binding?.label?.text = context.getString(periods[currentPeriod])
                        it.binding?.secondFab?.isEnabled = currentPeriod != 0
                        it.binding?.firstFab?.isEnabled = currentPeriod != (periods.size - 1)
                    }
                    val period =
                        getString(periods[currentPeriod])
                    val time = live.liveDetails.timer
                    (currentScoreView as ScoreView).setTimerAndQuarter(
                        time,
                        period
                    )
                    overlayView?.setTime(time, period)
                }
            }
        } else {
            // Sports without periods lose the period buttons, as in showLive.
            binding?.periodsButtonView?.visibility = View.GONE
        }
    }

    /**
     * Starts the tutorial over four targets in order: the team A score button, the board, the
     * back-camera control and the start button; the score type comes from the listener, not from
     * the last Live.
     */
    override fun hideLoading() {
        activity?.let {
            val tutorialOverlay = TutorialOverlay(it)
            val steps = TutorialSteps.steps
            // The tutorial highlights the board that matches the score type, and the sets board
            // for the set types.
            val scoreboard: View? = when (studioInterface.scoreType) {
                ScoreType.OPPOSITION -> binding?.scoreOppositionView
                ScoreType.BASKETBALL -> binding?.scoreBasketView
                ScoreType.FOOT_US -> binding?.scoreFootUsView
                else -> binding?.scoreSetsView
            }
            tutorialOverlay.showTutorial(
                listOf(
                    binding?.teamAScoreButtonView,
                    scoreboard,
                    binding?.backCameraTextView,
                    binding?.buttonStartLive
                ),
                steps
            )
        }
    }

    /**
     * Forwards the status to the listener on the UI thread.
     */
    override fun showSettings(status: StreamStatus) {
        activity?.runOnUiThread { studioInterface.showStatus(status) }
    }

    override fun setTitle(title: String?) {
        binding?.liveOnTextView?.text = title
    }

    /**
     * Hides the preview and the back-camera control by alpha, disables that control and removes
     * its background, then enables the remote full-screen button that onViewCreated left disabled.
     */
    override fun showError() {
        binding?.let {
            it.surfaceView.setAlpha(0f)
            it.backCameraTextView.setEnabled(false)
            it.backCameraTextView.setAlpha(0f)
            it.backCameraTextView.setBackgroundResource(0)
            it.fullScreenRemoteButton.let { button ->
                button.setAlpha(1f)
                button.setEnabled(true)
                button.setOnClickListener { studioInterface.openRemoteFullScreen() }
            }
        }
    }

    /**
     * Sets the seek bar range, moves it to the current zoom, then installs a listener that only
     * forwards user drags to setZoom.
     */
    override fun setSize(size: Int, currentSize: Int) {
        binding?.zoomSeekbar.also {
            it?.setMax(size)
        }
        setZoomProgress(currentSize)
        binding?.zoomSeekbar.also {
            it?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar?, value: Int, fromUser: Boolean) {
                    if (fromUser) {
                        Logger.tag("Zoom")
                        Logger.debug("value:$value")
                        studioInterface.setZoom(value)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }

    /**
     * Moves the zoom seek bar through setZoomProgress.
     */
    override fun setVolume(volume: Int) {
        setZoomProgress(volume)
    }

    override fun setPreviewVisible(visible: Boolean) {
        binding?.timerView?.binding?.firstFab?.isActivated = visible
    }

    override fun setStreaming(streaming: Boolean) {
        binding?.timerView?.binding?.secondFab?.isActivated = streaming
    }

    override fun getScoreboardOverlay(): ScoreboardOverlayView? {
        return overlayView
    }

    /**
     * Disables the time capsule button and replaces its image with the transparent color resource.
     */
    override fun release() {
        binding?.timeCapsuleButton?.setEnabled(false)
        binding?.timeCapsuleButton?.setImageResource(R.color.transparent)
    }

    /**
     * Shows the id followed by " %", so 2 shows "2 %".
     */
    override fun setCameraId(id: Int) {
        binding?.batterieTextView?.setText("$id %")
    }

    /**
     * SeekBar clamps the value to its range; the change is not fromUser, so the zoom listener does
     * not call setZoom.
     */
    private fun setZoomProgress(value: Int) {
        Logger.tag("Zoom")
        Logger.debug("value:$value")
        binding?.zoomSeekbar.also {
            it?.setProgress(value)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Keeps the binding so every other method can reach the layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return ScoreboardLayoutBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    /**
     * After this, view updates become no-ops; scoreViewBinding still holds the old binding, so the
     * next showLive re-picks the board.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        surfaceView = null
    }

    /**
     * Order matters: the surface and overlay exist before the listener is refreshed, the
     * constraint snapshot is taken before any change, and the listener is told the studio is ready
     * before the overlay is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        surfaceView = binding?.surfaceView
        overlayView = context?.let { ScoreboardOverlayView(it) }
        studioInterface.refreshOverlay()
        binding?.constraintRoot?.let { layout ->
            // save first configuration
            val saveSet: ConstraintSet = ConstraintSet()
            saveSet.clone(layout)
            constraintSet = saveSet
        }

        binding?.backCameraTextView?.setOnClickListener { studioInterface.useBackCamera() }
        binding?.backStudioButton?.setOnClickListener { studioInterface.backToStudio() }
        binding?.changeCameraButton?.setOnClickListener { studioInterface.switchCamera() }
        binding?.teamAScoreButtonView?.setPlusListener {
            studioInterface.incrementScoreA()
        }
        binding?.teamAScoreButtonView?.setMinusListener {
            studioInterface.decrementScoreA()
        }
        binding?.teamBScoreButtonView?.setPlusListener {
            studioInterface.incrementScoreB()
        }
        binding?.teamBScoreButtonView?.setMinusListener {
            studioInterface.decrementScoreB()
        }
        binding?.periodsButtonView?.setNextListener {
            studioInterface.nextPeriod()
        }
        binding?.periodsButtonView?.setPreviousListener {
            studioInterface.previousPeriod()
        }
        binding?.buttonStartLive?.setOnClickListener { studioInterface.startLive() }
        binding?.buttonExit?.setOnClickListener { studioInterface.exitStudio() }
        binding?.zoomInImageView?.setOnClickListener { studioInterface.zoomIn() }
        binding?.zoomOutImageView?.setOnClickListener { studioInterface.zoomOut() }
        binding?.timerView?.binding?.firstFab?.setOnClickListener {
            studioInterface.toggleMute()
        }
        binding?.timerView?.binding?.secondFab?.setOnClickListener {
            studioInterface.toggleTimer()
        }
        binding?.timerView?.binding?.label?.setOnClickListener {
            studioInterface.editTimer()
        }
        binding?.fullScreenButton?.setOnClickListener { studioInterface.openFullScreen() }
        // Stays disabled until showError enables it.
        binding?.fullScreenRemoteButton?.setEnabled(false)
        binding?.timeCapsuleButton?.setOnClickListener { studioInterface.openTimeCapsule() }
        binding?.editScoreboardButton?.setOnClickListener { studioInterface.editScoreboard() }
        binding?.setsButtonView?.binding?.primaryFab?.setOnClickListener {
            studioInterface.nextSet()
        }
        binding?.setsButtonView?.binding?.secondaryFab?.setOnClickListener {
            studioInterface.previousSet()
        }
        binding?.tieBreakView?.binding?.fab?.setOnClickListener {
            studioInterface.toggleMute()
        }
        // Toggling the switch forwards the new state to the listener.
        binding?.tieBreakView?.binding?.switchView?.setOnCheckedChangeListener { _, isChecked ->
            studioInterface.setTieBreakEnabled(isChecked)
        }
        studioInterface.onStudioReady()
        // With no context there is no overlay, and the method returns without attaching one.
        studioInterface.attachOverlay(overlayView ?: return)
    }
}
