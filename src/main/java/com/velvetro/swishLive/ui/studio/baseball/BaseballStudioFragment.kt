/*
 * Runs the baseball scoring studio screen. onCreateView inflates the layout, checks each required
 * child by id and wraps them in a BaseballStudioBinding. onViewCreated sends every button, slider
 * and field tap to the StreamControlListener, which must already be set through addListener. The
 * listener then drives the screen back through the StudioView methods: showLive copies a Live's
 * inning, half, outs, bases, scores, names and colours into the score view, the overlay and the
 * text views, and showSettings switches the preview button between play and pause. onDestroyView
 * drops the binding, so later calls skip the views that the binding holds.
 */
package com.velvetro.swishLive.ui.studio.baseball

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.LandscapeFragment
import com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView
import com.velvetro.swishLive.ui.studio.view.BaseballFields
import com.velvetro.swishLive.ui.studio.view.BaseballInningView
import com.velvetro.swishLive.ui.studio.view.BaseballOutView
import com.velvetro.swishLive.ui.studio.view.BaseballTopBottomView
import com.velvetro.swishLive.ui.studio.view.ScoreButtonView

import app.ui.binding.BaseballStudioBinding
import tutorial.TutorialSteps
import scoring.ScoreType
import app.nav.StreamState
import app.studio.ui.ScoreboardOverlayView
import app.studio.ui.StreamControlListener
import app.studio.ui.StudioView
import app.video.TutorialOverlay
import app.live.viewmodel.InlayViewModel

/**
 * Every view access goes through the nullable binding, so a StudioView call that arrives before
 * onCreateView or after onDestroyView skips those views instead of failing; currentScoreView and
 * baseballOverlay are separate fields that outlive the binding.
 */
class BaseballStudioFragment : LandscapeFragment(), StudioView {
    /**
     * lateinit, so addListener has to run before onViewCreated, which calls refreshOverlay and
     * onStudioReady straight away; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var studioInterface: StreamControlListener
    /**
     * Filled at the end of onCreateView and set back to null in onDestroyView, so its lifetime
     * matches the fragment's view and not the fragment.
     */
    var binding: BaseballStudioBinding? = null
    /**
     * Assigned only inside showLive, and only when the sport's score type is BASEBALL; the first
     * showLive for a view therefore needs that score type, or the read on the setTeamLogos line
     * throws because the property is still unset.
     */
    private lateinit var currentScoreView: ScoreBaseballView
    /**
     * Shared with the hosting activity through activityViewModels, so mainLogo and secondLogo read
     * here are the activity's values.
     */
    val viewModel: InlayViewModel by activityViewModels()
    /**
     * The local val with the same name in onCreateView shadows this field, so creating the binding
     * leaves the field untouched until onViewCreated copies it over.
     */
    private var surfaceView: OpenGlView? = null
    override fun getOpenGlView(): OpenGlView? =
        surfaceView
    /**
     * Built from the context in onViewCreated and handed out only through getScoreboardOverlay;
     * nothing in this class adds it to the layout, and onDestroyView does not clear it.
     */
    private var baseballOverlay: ScoreboardOverlayView? = null
    override fun getScoreboardOverlay(): ScoreboardOverlayView? =
        baseballOverlay

    /**
     * Resolved on first use in showSettings, which needs the fragment to be attached because
     * resources throws otherwise; after that the same drawable instance is reused.
     */
    private val playArrowIcon by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.ic_play_arrow, null)
    }

    private val pauseIcon by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.ic_pause_white, null)
    }

    /**
     * Order matters here: per-view setup first, then the baseball state, then the scores, names
     * and colours, and the listener callbacks only after every view holds the new values.
     */
    override fun showLive(live: Live) {
        // Runs once per view. The score view, overlay type and team logos are set on the first
        // call for each view only, so later logo changes in the view model are not picked up here.
        if (!::currentScoreView.isInitialized || currentScoreView !== binding?.scoreBaseballView) {
            // Only a BASEBALL score type adopts and shows the bound score view; with any other
            // type currentScoreView keeps its earlier value, or stays unset on a first call.
            binding?.scoreBaseballView?.run {
                when (live.sport.scoreType) {
                    ScoreType.BASEBALL -> {
                        currentScoreView = this
                        this.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
            // Skipped when the overlay is null, which happens when onViewCreated ran without a
            // context.
            baseballOverlay?.run {
                setType(live.sport.scoreType)
                setLogos(viewModel.mainLogo, viewModel.secondLogo)
            }

            currentScoreView.setTeamLogos(viewModel.mainLogo, viewModel.secondLogo)
        }
        val sport = live.sport
        // Inning, top or bottom half, outs and occupied bases go to the interactive controls here,
        // and to the score view and overlay in the next lines, so all three show the same
        // liveDetails.
        binding?.baseballInningView?.setInning(live.liveDetails.currentInning)
        binding?.baseballTopBottomView?.setTopOrBottom(live.liveDetails.topOrBottom)
        binding?.baseballOutView?.setNbOut(live.liveDetails.currentOut)
        binding?.baseballFields?.setFields(live.liveDetails.currentField)
        currentScoreView.setBaseballInfo(live.liveDetails)
        baseballOverlay?.setBaseballInfo(live.liveDetails)
        // With a custom score, the numbers are replaced by the pair of strings from describeEmpty:
        // first for team A, second for team B; otherwise current scores of 3 and 5 simply become
        // "3" and "5".
        val isCustom = sport.isCustomScore
        val scores = live.liveDetails.score
        var scoreA = scores.current.scoreA.toString()
        if (isCustom) {
            scoreA = sport.describeEmpty(scores).first
        }
        var scoreB = scores.current.scoreB.toString()
        if (isCustom) {
            scoreB = sport.describeEmpty(scores).second
        }

        // One string per entry in scores.old, in the same order; an empty history gives two empty
        // lists, and the custom formatting is not applied to these.
        val oldScoresA = scores.old.map {
            it.scoreA.toString()
        }
        val oldScoresB = scores.old.map {
            it.scoreB.toString()
        }
        currentScoreView.updateScore(
            scoreA,
            scoreB,
            oldScoresA,
            oldScoresB
        )
        baseballOverlay?.updateScores(scoreA, scoreB, oldScoresA, oldScoresB)
        // The plain text views get the same strings as the score view and the overlay, custom
        // labels included.
        binding?.scoreTeamATextview?.text = scoreA
        binding?.scoreTeamBTextview?.text = scoreB
        val teamAName = live.liveDetails.teamAName
        val colorA = live.liveDetails.colorTeamA
        val teamBName = live.liveDetails.teamBName
        val colorB = live.liveDetails.colorTeamB
        currentScoreView.setTeamAName(teamAName)

        // Color.parseColor throws IllegalArgumentException on text it cannot read, for example
        // "red-ish", while "#FF0000" works; an empty string is skipped, so the team keeps whatever
        // colour it already had.
        if (colorA.isNotEmpty()) {
            currentScoreView.setTeamAColor(Color.parseColor(colorA))
            baseballOverlay?.setTeamAColor(Color.parseColor(colorA))
        }
        binding?.teamATextview?.text = teamAName
        baseballOverlay?.setTeamAName(teamAName)


        currentScoreView.setTeamBName(teamBName)

        if (colorB.isNotEmpty()) {
            currentScoreView.setTeamBColor(Color.parseColor(colorB))
            baseballOverlay?.setTeamBColor(Color.parseColor(colorB))
        }
        binding?.teamBTextview?.text = teamBName
        baseballOverlay?.setTeamBName(teamBName)
        // Activated means muted; setMicEnabled stores the same flag inverted.
        binding?.muteButton2?.isActivated = live.liveDetails.isMute
        context?.let {
            // White when no partner wall is shown, primary colour otherwise
            val defaultColor = ContextCompat.getColor(it, R.color.white)
                .let { color ->
                    if (live.liveDetails.currentPartnerWall != null && live.liveDetails.currentPartnerWall == -1 || live.liveDetails.currentPartnerWall == null) color
                    else {
                        // Reached for any wall value other than null and -1, for example 2; both
                        // null and -1 keep white.
                        ContextCompat.getColor(it, R.color.colorPrimary)
                    }
                }

            // MULTIPLY scales the icon's pixels by the chosen colour, so a white icon takes on the
            // colour exactly and a white filter leaves it as it is.
            binding?.fullScreenButton?.setColorFilter(
                defaultColor,
                PorterDuff.Mode.MULTIPLY
            )
            // The text and the compound drawable tint are set together so that the label and the
            // icon of the remote button keep the same colour.
            binding?.fullScreenRemoteButton?.let {
                it.setTextColor(defaultColor)
                TextViewCompat.setCompoundDrawableTintList(it, ColorStateList.valueOf(defaultColor))
            }
        }
        // onLiveUpdated comes before refreshOverlay, so any redraw of the overlay sees the values
        // set above.
        studioInterface.onLiveUpdated()
        studioInterface.refreshOverlay()
    }

    override fun setMicEnabled(enabled: Boolean) {
        // Posted to the UI thread because the caller may run on another thread; when the fragment
        // has no activity, the update is dropped.
        activity?.runOnUiThread {
            binding?.muteButton2?.isActivated = !enabled
        }
    }

    override fun showMessage(title: String, message: String?, onGoing: Boolean) {
    }

    override fun showLiveDetails(live: Live) {

    }

    /**
     * Shows the tutorial over four anchor views, in this order, with TutorialSteps.steps; it does
     * nothing when there is no activity, and after onDestroyView the anchors in the list are null.
     */
    override fun hideLoading() {
        activity?.run {
            TutorialOverlay(this).showTutorial(
                listOf(
                    binding?.teamAScoreButtonView,
                    binding?.scoreBaseballView,
                    binding?.backCameraTextView,
                    binding?.buttonStartLive
                ), TutorialSteps.steps
            )
        }
    }

    override fun showSettings(state: StreamState) {
        activity?.runOnUiThread {
            // Started is matched by type and Connecting by equality; both count as running. Ready
            // and Stopped count as idle, and any other state leaves the button as it is. The
            // activated flag set here is what the button's click handler reads to choose between
            // stop and start.
            when (state) {
                is StreamState.Started, StreamState.Connecting -> {
                    binding?.timeCapsuleButton?.isActivated = true
                    binding?.timeCapsuleButton?.setImageDrawable(pauseIcon)
                }
                StreamState.Ready, StreamState.Stopped -> {
                    binding?.timeCapsuleButton?.isActivated = false
                    binding?.timeCapsuleButton?.setImageDrawable(playArrowIcon)
                }
                else -> {

                }
            }
        }
    }

    override fun setTitle(title: String?) {
        // A null title clears the text.
        binding?.liveOnTextView?.text = title
    }

    /**
     * Hides the local preview by making it transparent (alpha 0) rather than changing its
     * visibility, removes the camera label's background with resource id 0, and enables the remote
     * full-screen button that onViewCreated left disabled.
     */
    override fun showError() {
        binding?.surfaceView?.alpha = 0f
        binding?.backCameraTextView?.alpha = 0f
        binding?.backCameraTextView?.setBackgroundResource(0)
        binding?.fullScreenRemoteButton?.let {
            it.alpha = 1f
            it.isEnabled = true
            it.setOnClickListener {
                studioInterface.openRemoteFullScreen()
            }
        }
    }

    /**
     * width becomes the slider maximum and height its starting position; for example setSize(10,
     * 3) gives max 10 and progress 3. The listener is attached only after that, and it forwards
     * only user drags, because fromUser is false for values set in code.
     */
    override fun setSize(width: Int, height: Int) {
        binding?.zoomSeekbar?.max = width
        applyZoom(height)
        binding?.zoomSeekbar?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    bw.a_2.a.j("Zoom")
                    bw.a_2.a.a("value:" + progress)
                    studioInterface.setZoom(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    /**
     * The value goes to applyZoom, so it moves the zoom slider's progress and reaches no other
     * control.
     */
    override fun setVolume(width: Int) {
        applyZoom(width)
    }

    override fun setPaused(paused: Boolean) {
    }

    override fun addListener(listener: StreamControlListener) {
        // A later call replaces the listener; the click lambdas read studioInterface when a tap
        // happens, so they always use the latest listener.
        studioInterface = listener
    }

    override fun setStreaming(isStreaming: Boolean) {
    }

    /**
     * Logs the zoom value and moves the zoom slider to it.
     * @param zoom the zoom value to show on the slider
     */
    fun applyZoom(zoom: Int) {
        bw.a_2.a.j("Zoom")
        bw.a_2.a.a("value:" + zoom)
        // SeekBar clamps the value to its range, and because this change is not from the user, the
        // listener does not send it back through setZoom.
        binding?.zoomSeekbar?.progress = zoom
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_baseball_studio, container, false)
        // Each lookup that follows fails fast with a NullPointerException that names the missing
        // id through getResourceName, so a layout that lacks a required child breaks here and not
        // later at first use.
        val backCameraTextView: TextView? = view.findViewById(R.id.backCameraTextView)
        if (backCameraTextView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.backCameraTextView)}")
        }
        val backStudioButton: TextView? = view.findViewById(R.id.backStudioButton)
        if (backStudioButton == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.backStudioButton)}")
        }
        // Barriers, guidelines and a few text views are checked only to confirm that they exist;
        // they are not passed to the binding below.
        val barrier: Barrier? = view.findViewById(R.id.barrier)
        if (barrier == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.barrier)}")
        }
        val barrier2: Barrier? = view.findViewById(R.id.barrier2)
        if (barrier2 == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.barrier2)}")
        }
        val barrierScore: Barrier? = view.findViewById(R.id.barrierScore)
        if (barrierScore == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.barrierScore)}")
        }
        val baseballFields: BaseballFields? = view.findViewById(R.id.baseballFields)
        if (baseballFields == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.baseballFields)}")
        }
        val baseballInningView: BaseballInningView? = view.findViewById(R.id.baseballInningView)
        if (baseballInningView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.baseballInningView)}")
        }
        val baseballOutView: BaseballOutView? = view.findViewById(R.id.baseballOutView)
        if (baseballOutView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.baseballOutView)}")
        }
        val baseballTopBottomView: BaseballTopBottomView? = view.findViewById(R.id.baseballTopBottomView)
        if (baseballTopBottomView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.baseballTopBottomView)}")
        }
        val batterieTextView: TextView? = view.findViewById(R.id.batterieTextView)
        if (batterieTextView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.batterieTextView)}")
        }
        val buttonExit: MaterialButton? = view.findViewById(R.id.buttonExit)
        if (buttonExit == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.buttonExit)}")
        }
        val buttonStartLive: MaterialButton? = view.findViewById(R.id.buttonStartLive)
        if (buttonStartLive == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.buttonStartLive)}")
        }
        val changeCameraButton: ImageButton? = view.findViewById(R.id.changeCameraButton)
        if (changeCameraButton == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.changeCameraButton)}")
        }
        val editScoreboardButton: AppCompatImageView? = view.findViewById(R.id.editScoreboardButton)
        if (editScoreboardButton == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.editScoreboardButton)}")
        }
        val fullScreenButton: ImageButton? = view.findViewById(R.id.fullScreenButton)
        if (fullScreenButton == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.fullScreenButton)}")
        }
        val fullScreenRemoteButton: AppCompatButton? = view.findViewById(R.id.fullScreenRemoteButton)
        if (fullScreenRemoteButton == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.fullScreenRemoteButton)}")
        }
        val guidelineV1: Guideline? = view.findViewById(R.id.guidelineV1)
        if (guidelineV1 == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.guidelineV1)}")
        }
        val guidelineV2: Guideline? = view.findViewById(R.id.guidelineV2)
        if (guidelineV2 == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.guidelineV2)}")
        }
        val guidelineV3: Guideline? = view.findViewById(R.id.guidelineV3)
        if (guidelineV3 == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.guidelineV3)}")
        }
        val liveOnTextView: TextView? = view.findViewById(R.id.liveOnTextView)
        if (liveOnTextView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.liveOnTextView)}")
        }
        val liveOnTitleTextView: TextView? = view.findViewById(R.id.liveOnTitleTextView)
        if (liveOnTitleTextView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.liveOnTitleTextView)}")
        }
        val muteButton2: FloatingActionButton? = view.findViewById(R.id.muteButton2)
        if (muteButton2 == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.muteButton2)}")
        }
        val redDot: ImageView? = view.findViewById(R.id.red_dot)
        if (redDot == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.red_dot)}")
        }
        val remoteTitleTextView: TextView? = view.findViewById(R.id.remoteTitleTextView)
        if (remoteTitleTextView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.remoteTitleTextView)}")
        }
        val scoreBaseballView: ScoreBaseballView? = view.findViewById(R.id.scoreBaseballView)
        if (scoreBaseballView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.scoreBaseballView)}")
        }
        val scoreContainer: ConstraintLayout? = view.findViewById(R.id.scoreContainer)
        if (scoreContainer == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.scoreContainer)}")
        }
        val scoreTeamATextview: TextView? = view.findViewById(R.id.scoreTeamATextview)
        if (scoreTeamATextview == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.scoreTeamATextview)}")
        }
        val scoreTeamBTextview: TextView? = view.findViewById(R.id.scoreTeamBTextview)
        if (scoreTeamBTextview == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.scoreTeamBTextview)}")
        }
        val surfaceView: OpenGlView? = view.findViewById(R.id.surfaceView)
        if (surfaceView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.surfaceView)}")
        }
        val teamAScoreButtonView: ScoreButtonView? = view.findViewById(R.id.teamAScoreButtonView)
        if (teamAScoreButtonView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.teamAScoreButtonView)}")
        }
        val teamATextview: TextView? = view.findViewById(R.id.teamATextview)
        if (teamATextview == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.teamATextview)}")
        }
        val teamBScoreButtonView: ScoreButtonView? = view.findViewById(R.id.teamBScoreButtonView)
        if (teamBScoreButtonView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.teamBScoreButtonView)}")
        }
        val teamBTextview: TextView? = view.findViewById(R.id.teamBTextview)
        if (teamBTextview == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.teamBTextview)}")
        }
        val timeCapsuleButton: ImageButton? = view.findViewById(R.id.timeCapsuleButton)
        if (timeCapsuleButton == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.timeCapsuleButton)}")
        }
        val verticalSeekBarWrapper: VerticalSeekBarWrapper? = view.findViewById(R.id.verticalSeekBarWrapper)
        if (verticalSeekBarWrapper == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.verticalSeekBarWrapper)}")
        }
        val zoomInImageView: ImageView? = view.findViewById(R.id.zoomInImageView)
        if (zoomInImageView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.zoomInImageView)}")
        }
        val zoomOutImageView: ImageView? = view.findViewById(R.id.zoomOutImageView)
        if (zoomOutImageView == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.zoomOutImageView)}")
        }
        val zoomSeekbar: VerticalSeekBar? = view.findViewById(R.id.zoomSeekbar)
        if (zoomSeekbar == null) {
            return throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.zoomSeekbar)}")
        }
        // The arguments are positional, so their order must match BaseballStudioBinding's
        // constructor; the root cast throws ClassCastException unless the layout's top element is
        // a MotionLayout.
        binding = BaseballStudioBinding(
            view as MotionLayout,
            backCameraTextView, baseballFields,
            baseballInningView, baseballOutView, baseballTopBottomView,
            batterieTextView, buttonExit, buttonStartLive, changeCameraButton, editScoreboardButton,
            fullScreenButton, fullScreenRemoteButton,
            liveOnTextView, muteButton2, redDot, scoreBaseballView,
            scoreTeamATextview, scoreTeamBTextview,
            surfaceView,
            teamAScoreButtonView,
            teamATextview, teamBScoreButtonView,
            teamBTextview, timeCapsuleButton,
            zoomInImageView, zoomOutImageView, zoomSeekbar)
        return view
    }

    /**
     * Only the binding and the surface are cleared. currentScoreView still points at the old score
     * view, which is why showLive compares it with the new binding's view to redo its setup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        surfaceView = null
    }

    /**
     * The surface is published and the overlay is built before the listener is called, so
     * refreshOverlay can already find both; onStudioReady comes last, once every handler is wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposed through openGlView. It is null before onViewCreated and is cleared with the
        // binding.
        surfaceView = binding?.surfaceView
        baseballOverlay = context?.let { ScoreboardOverlayView(it) }
        studioInterface.refreshOverlay()
        // Each handler only forwards the tap to the controller; the views change when the
        // controller calls back, for example through showLive or setMicEnabled.
        binding?.muteButton2?.setOnClickListener {
            studioInterface.toggleMute()
        }
        binding?.changeCameraButton?.setOnClickListener {
            studioInterface.switchCamera()
        }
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
        binding?.buttonStartLive?.setOnClickListener {
            studioInterface.startLive()
        }
        binding?.buttonExit?.setOnClickListener {
            studioInterface.exitStudio()
        }
        binding?.zoomInImageView?.setOnClickListener {
            studioInterface.zoomIn()
        }
        binding?.zoomOutImageView?.setOnClickListener {
            studioInterface.zoomOut()
        }
        binding?.fullScreenButton?.setOnClickListener {
            studioInterface.openFullScreen()
        }
        // Stays disabled until showError enables it and gives it a click handler.
        binding?.fullScreenRemoteButton?.isEnabled = false
        // isActivated reflects the last showSettings state: activated while Started or Connecting,
        // so a tap stops the preview; otherwise a tap starts it.
        binding?.timeCapsuleButton?.setOnClickListener {
            if (it.isActivated) studioInterface.stopPreview()
            else studioInterface.startPreview()
        }
        // Each previous and next pair only asks the controller to step; the fragment sets the
        // values these views show only in showLive.
        binding?.baseballInningView?.setNextListener { studioInterface.nextInning() }
        binding?.baseballInningView?.setPreviousListener { studioInterface.previousInning() }

        binding?.baseballTopBottomView?.setNextListener { studioInterface.nextTopBottom() }
        binding?.baseballTopBottomView?.setPreviousListener { studioInterface.previousTopBottom() }

        binding?.baseballOutView?.setNextListener { studioInterface.nextOut() }
        binding?.baseballOutView?.setPreviousListener { studioInterface.previousOut() }

        // Field indices run from third base, as BaseballFields and the scoreboard read them: 2 first,
        // 1 second, 0 third.
        binding?.baseballFields?.binding?.firstField?.setOnClickListener { studioInterface.toggleField(2) }
        binding?.baseballFields?.binding?.secondField?.setOnClickListener { studioInterface.toggleField(1) }
        binding?.baseballFields?.binding?.thirdField?.setOnClickListener { studioInterface.toggleField(0) }

        // Editing the scoreboard is left to the controller; the result shows up here through the
        // next showLive.
        binding?.editScoreboardButton?.setOnClickListener {
            studioInterface.editScoreboard()
        }
        studioInterface.onStudioReady()
    }

    /**
     * Disables the preview toggle and clears its icon by drawing a transparent colour resource; a
     * later showSettings swaps the icon again but does not change isEnabled.
     */
    override fun release() {
        binding?.timeCapsuleButton?.isEnabled = false
        binding?.timeCapsuleButton?.setImageResource(R.color.transparent)
    }

    override fun setCameraId(cameraId: Int) {
        // The value is written followed by a space and a percent sign, so 1 shows as "1 %".
        binding?.batterieTextView?.text = "$cameraId %"
    }
}
