/*
 * Hosts the studio screen that fits the current live and acts as its controller. The screen calls
 * the StreamControlListener and UpdateCallback methods here, which turn presses into updates of
 * the current live, camera and zoom changes on the shared RtpService statics, and stream starts
 * and stops through LiveViewModel. State comes back through the observers set in onViewCreated:
 * the live redraws the screen, the stream timer redraws the timer, and RtpService.streamState
 * starts the camera service on Started and capsule processing on Finished. onStudioReady must run
 * after the child screen exists, since it wires that screen's preview and overlay into RtpService
 * and starts the delayed camera preview.
 */
package com.velvetro.swishLive.ui.studio

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.live.models.Team
import app.live.viewmodel.AddPointAction2
import app.live.viewmodel.AdvancePeriodAction
import app.live.viewmodel.AdvanceSetUpdate
import app.live.viewmodel.DecrementInningAndScoreUpdater
import app.live.viewmodel.DecrementOutUpdater
import app.live.viewmodel.DecrementSpeakerUpdater
import app.live.viewmodel.IncrementInningAction
import app.live.viewmodel.IncrementOutAction
import app.live.viewmodel.LivePointAdder
import app.live.viewmodel.LiveSourceType
import app.live.viewmodel.LiveStartUpdater
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.LoginStateViewModel
import app.live.viewmodel.MuteUpdater
import app.live.viewmodel.PreviousPeriodUpdater
import app.live.viewmodel.RemoveLivePointAUpdate
import app.live.viewmodel.RemoveLivePointBUpdate
import app.live.viewmodel.RevertSetUpdate
import app.live.viewmodel.SetBottomUpdate
import app.live.viewmodel.SetDownYardsUpdate
import app.live.viewmodel.SetTieBreakUpdate
import app.live.viewmodel.SpeakerCountUpdater
import app.live.viewmodel.SpeakerVisibilityToggle
import app.live.viewmodel.TimeCapsuleUpdater
import app.live.viewmodel.ToggleFieldAction
import app.live.viewmodel.TopPositionUpdater
import app.nav.DialogHelper
import app.nav.StreamState
import app.nav.ValueHolder
import app.studio.ui.BatteryLiveData
import app.studio.ui.FunctionObserver
import app.studio.ui.ScoreboardOverlayView
import app.studio.ui.StreamControlListener
import app.studio.ui.StudioView
import app.streaming.RtpStreamHandler
import app.ui.actions.UpdateCallback
import com.google.android.material.button.MaterialButton
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment
import display.Rotation as AppHelpers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import scoring.ScoreType

/**
 * Base for studio screens that share the camera preview start-up.
 *
 * It is the studio destination (R.id.studioFragment): it hosts the studio screen that fits the
 * live (its score type, and no camera when the live is scored from another device), gives it
 * itself as its studioInterface, and joins its buttons to the live's actions and to the stream.
 */
open class BaseStudioFragment : Fragment(), StreamControlListener, UpdateCallback {

    /**
     * Both view models belong to the activity, so the studio, its dialogs and the other screens
     * see the same live and navigation state.
     */
    private val liveViewModel: LiveViewModel by activityViewModels()
    private val navViewModel: LoginStateViewModel by activityViewModels()

    /** The hosted studio screen (the live's header), null until the view is created. */
    private var studioView: StudioView? = null
    private var overlay: ScoreboardOverlayView? = null
    /**
     * Kept by editScoreboard so showLive can push each new score to the settings dialog while it
     * is visible.
     */
    var settingsMenuCardsFragment: SettingsMenuCardsFragment? = null

    /** Set once the service was asked to stream or record for the current start. */
    private var serviceStarted = false

    fun liveHeader(): StudioView? = studioView

    /**
     * Returns the same screen as liveHeader; both are null outside the view's lifetime.
     */
    fun getDisplayStudioInterface(): StudioView? = studioView

    override fun onCreate(savedInstanceState: Bundle?) {
        // A studio screen created again by the fragment manager (in super.onCreate) gets this studio again
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? StudioView)?.let {
                it.addListener(this)
                studioView = it
            }
        }
        // The listener is added first because restored child fragments attach inside this call; if
        // it were added afterwards, they would never get addListener.
        super.onCreate(savedInstanceState)
    }

    /**
     * A plain container whose id is the target of the child transaction in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.studioContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a first start: after recreation the child manager restores the screen itself,
        // and replacing it would build a second one.
        if (savedInstanceState == null) {
            // commitNow runs the transaction at once, so the lookup just below already finds the
            // new screen.
            childFragmentManager.beginTransaction()
                .replace(R.id.studioContainer, studioFor(liveViewModel.currentLive.value))
                .commitNow()
        }
        // Read back in both cases, so a restored screen is picked up as well.
        studioView = childFragmentManager.findFragmentById(R.id.studioContainer) as? StudioView
        activity?.title = liveViewModel.currentLive.value?.title
        // Observers are tied to the view's lifecycle and stop at onDestroyView; the type checks
        // drop values of any other type.
        liveViewModel.currentLive.observe(viewLifecycleOwner, FunctionObserver { live ->
            if (live is Live) showLive(live)
        })
        liveViewModel.streamTimer.seconds.observe(viewLifecycleOwner, FunctionObserver { showTimer() })
        RtpService.streamState.observe(viewLifecycleOwner, FunctionObserver { state ->
            if (state is StreamState) onStreamState(state)
        })
        BatteryLiveData(requireContext().applicationContext).observe(viewLifecycleOwner, FunctionObserver { level ->
            if (level is Int) studioView?.setCameraId(level)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The screen and overlay belong to the destroyed view; calls that arrive later find null
        // and do nothing.
        studioView = null
        overlay = null
    }

    /**
     * The studio screen for the live: baseball, interview and no-score sports have their own, every
     * other score type is a match.
     */
    fun studioFor(live: Live?): Fragment = when (live?.sport?.scoreType) {
        // A null live or sport falls to the else branch and so gets the match screen.
        ScoreType.BASEBALL -> com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment()
        ScoreType.INTERVIEW -> com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment()
        ScoreType.NO_SCORE -> NoInlayStudioFragment()
        else -> MatchStudioFragment()
    } as Fragment

    /** The live is scored here while another device films it (the remote mode). */
    private val isRemote get() = liveViewModel.state == 3

    private fun showLive(live: Live) {
        studioView?.showLive(live)
        val settingsFragment = settingsMenuCardsFragment
        // The settings dialog is refreshed only while shown; a dismissed one keeps its reference
        // but is skipped.
        if (settingsFragment != null && settingsFragment.isVisible) {
            settingsFragment.updateScoreboard(live)
        }
    }

    private fun showTimer() {
        val live = liveViewModel.currentLive.value ?: return
        studioView?.showLiveDetails(live)
        val periods = live.sport.periods
        // The period label is empty when the sport has no periods or the index is outside the
        // list; e.g. with four periods, currentPeriod 4 gives an empty label and 0 gives the first
        // period's string.
        val period = if (live.sport.usesPeriods() && live.liveDetails.currentPeriod in periods.indices)
            getString(periods[live.liveDetails.currentPeriod]) else ""
        studioView?.showMessage(live.liveDetails.timer, period, live.sport.refreshTimer)
    }

    private fun onStreamState(state: StreamState) {
        // The screen is shown every state before the studio reacts to it.
        studioView?.showSettings(state)
        // Started launches the service once per start, and only on the filming device. Finished,
        // Failed and Idle clear the flag so the next Started launches it again, and Finished also
        // hands the live to capsule processing.
        when (state) {
            is StreamState.Started -> if (!serviceStarted && !isRemote) startService(state.streamUrl)
            is StreamState.Finished -> {
                serviceStarted = false
                processCapsules()
            }
            is StreamState.Failed, is StreamState.Idle -> serviceStarted = false
            else -> Unit
        }
    }

    /**
     * Starts the camera service on the URL the live's source gave (none when the live is only
     * recorded), with the live's quality, the saved RTMP credentials and the recording choice.
     */
    private fun startService(url: String) {
        // Nothing is marked as started when there is no context or no live, so a later Started
        // state can still try.
        val context = context ?: return
        val live = liveViewModel.currentLive.value ?: return
        // Set before the intent goes out, so a repeated Started state for the same start is
        // ignored by onStreamState.
        serviceStarted = true
        // Missing RTMP credentials are sent as empty strings; recording is on when either
        // full-video or capsule recording is enabled.
        val prefs = context.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
        val intent = android.content.Intent(context, RtpService::class.java)
            .putExtra("endpoint", url)
            .putExtra("quality", live.streamResolution ?: com.velvetro.swishLive.models.LiveSettings.MEDIUM)
            .putExtra("user", prefs.getString("oldConfigRtmpUsername", "") ?: "")
            .putExtra("password", prefs.getString("oldConfigRtmpPass", "") ?: "")
            .putExtra("mode", liveViewModel.mode)
            .putExtra("recordingEnabled", liveViewModel.isFullVideoRecordEnabled || LiveViewModel.isCapsulesRecordEnabled())
        context.startService(intent)
    }

    /** After a live with time-capsule tags, the clips around them are cut and sent. */
    private fun processCapsules() {
        val live = liveViewModel.currentLive.value ?: return
        // Nothing is cut when no moment was tagged or capsule recording is off.
        if (live.timeCapsule.isNullOrEmpty() || !LiveViewModel.isCapsulesRecordEnabled()) return
        // The tag check keeps a second dialog from opening when Finished is delivered again, as
        // LiveData does to the observer of a new view.
        if (childFragmentManager.findFragmentByTag(CAPSULES_TAG) == null) {
            ProcessingCapsuleFragment().show(childFragmentManager, CAPSULES_TAG)
        }
    }

    private fun update(block: (Live) -> Unit) {
        // Does nothing when there is no current live; every score, period, inning and speaker
        // action below goes through here.
        if (liveViewModel.currentLive.value != null) liveViewModel.updateCurrentLive(null, true, block)
    }

    /**
     * Any Started state, or Connecting, counts as live; Paused, Stopped and every other state do
     * not.
     */
    private val isLive: Boolean
        get() = when (RtpService.streamState.value) {
            is StreamState.Started, StreamState.Connecting -> true
            else -> false
        }

    // UpdateCallback: the capsules were processed; the studio is left for the Clips tab, which lists them
    override fun run() {
        // The studio is left first, then the pending destination is set for the navigation that
        // follows.
        exitStudio()
        navViewModel.pendingState.value = ValueHolder(R.id.movies_graph)
    }

    // The studio screen's jobs

    override val scoreType: Int
        get() = liveViewModel.currentLive.value?.sport?.scoreType ?: ScoreType.OPPOSITION

    override fun onStudioReady() {
        // Without a hosted screen nothing is wired.
        val view = studioView ?: return
        RtpService.openGlView = view.getOpenGlView()
        // The camera previews as soon as the studio opens, on an RTP session for this view
        if (!isLive && !isRemote) RtpService.openGlView?.let {
            // The previous session's preview is stopped before a new session is made on this view.
            RtpService.streamer?.stopPreview()
            RtpService.streamer = RtpStreamHandler(it, RtpService.connectCheckerRtmp)
        }
        // The service gets the application context and this fragment's lifecycleScope, which is
        // cancelled when the fragment is destroyed.
        RtpService.appContext = context?.applicationContext
        RtpService.coroutineScope = lifecycleScope
        // The screen shows the zoom and mic state kept on RtpService, so a new screen picks up the
        // current values.
        view.setSize(MAX_ZOOM, RtpService.zoom)
        view.setMicEnabled(!RtpService.audioMuted)
        view.setTitle(liveViewModel.currentLive.value?.title)
        // On the remote device the screen is put in its error state.
        if (isRemote) view.showError()
        // With the time capsules off, the tags would be dropped at Stop: no capsule button
        if (!LiveViewModel.isCapsulesRecordEnabled()) view.release()
        view.getScoreboardOverlay()?.let { attachOverlay(it) }
        // The preview starts after a one-second delay (see startSurfacePreview), while the loading
        // state is hidden at once.
        startPreview()
        view.hideLoading()
    }

    override fun attachOverlay(overlay: ScoreboardOverlayView) {
        this.overlay = overlay
        // The overlay gets the live's score type before its names and colours are filled.
        overlay.setType(scoreType)
        refreshOverlay()
    }

    override fun refreshOverlay() {
        val overlay = overlay ?: return
        val live = liveViewModel.currentLive.value ?: return
        val details = live.liveDetails
        overlay.setTeamAName(details.teamAName)
        overlay.setTeamBName(details.teamBName)
        // Colours are parsed only when set, since an empty string would make parseColor throw; a
        // value such as #FF0000 gives opaque red.
        if (details.colorTeamA.isNotEmpty()) overlay.setTeamAColor(android.graphics.Color.parseColor(details.colorTeamA))
        if (details.colorTeamB.isNotEmpty()) overlay.setTeamBColor(android.graphics.Color.parseColor(details.colorTeamB))
        overlay.requestLayout()
    }

    override fun onLiveUpdated() {
        val live = liveViewModel.currentLive.value ?: return
        // The screen's streaming flag follows the live's timer, not the stream state.
        studioView?.setStreaming(live.liveDetails.isTimerOn)
    }

    override fun showStatus(status: StreamState) {
        // Works only while the screen is a Fragment with a view; otherwise the status is ignored.
        val root = studioView?.let { (it as? Fragment)?.view } ?: return
        val button = root.findViewById<MaterialButton?>(R.id.buttonStartLive)
        // Screens use one of two red-dot ids; whichever is found is used, and either may be
        // missing.
        val redDot = root.findViewById<ImageView?>(R.id.red_dot) ?: root.findViewById(R.id.livappRedDot)
        when (status) {
            StreamState.Connecting -> {
                // The button is disabled while connecting, so it can't start the stream a second
                // time before the state changes.
                button?.isEnabled = false
                button?.setText(R.string.studio_connecting)
            }
            is StreamState.Started -> {
                button?.isEnabled = true
                button?.setText(R.string.studio_stop_live)
                redDot?.isVisible = true
            }
            is StreamState.Failed -> {
                button?.isEnabled = true
                button?.setText(R.string.studio_start_live)
                redDot?.isVisible = false
                // A failed stream also shows the failure message in a dialog.
                DialogHelper.showConfirmDialog(this, getString(R.string.studio_stream_failed), status.message)
            }
            else -> {
                button?.isEnabled = true
                button?.setText(R.string.studio_start_live)
                redDot?.isVisible = false
            }
        }
    }

    /**
     * Starts the live, or stops it while it is on. Scored from another device, the live only asks
     * the filming device to start or stop (its liveState).
     */
    override fun startLive() {
        val live = liveViewModel.currentLive.value ?: return
        // On the remote device nothing is streamed here: the live's state is set to Connecting
        // when it is not live and to Paused when it is, for the filming device to follow.
        if (isRemote) {
            update(if (isLive) setLiveStateSecond else setLiveStateFirst)
            return
        }
        if (isLive) {
            // true is passed only when the source mode is LOCAL.
            liveViewModel.stopStream(liveViewModel.mode == LiveSourceType.LOCAL)
        } else {
            // Cleared so the Started state of this new start launches the camera service.
            serviceStarted = false
            // liveState is set to Connecting only when none is set yet.
            if (live.liveDetails.liveState == null) update(setLiveStateFirst)
            update(LiveStartUpdater(liveViewModel))
            liveViewModel.startStream(liveViewModel.mode)
        }
    }

    override fun exitStudio() {
        // Only the filming device has a stream of its own to stop.
        if (isLive && !isRemote) liveViewModel.stopStream(liveViewModel.mode == LiveSourceType.LOCAL)
        liveViewModel.reset()
        val navController = findNavController()
        // popBackStack returns false when home is not on the back stack; then only the studio
        // itself is popped.
        if (!navController.popBackStack(R.id.homeFragment, false)) navController.popBackStack()
    }

    override fun switchCamera() {
        // Flips between BACK and FRONT, and any other value goes to BACK; e.g. facing 2 becomes 1.
        RtpService.streamer?.cameraManager?.let { it.facing = if (it.facing == BACK) FRONT else BACK }
    }

    override fun useBackCamera() {
        RtpService.streamer?.cameraManager?.facing = BACK
    }

    override fun backToStudio() {
        studioView?.let { (it as? Fragment)?.childFragmentManager?.popBackStack() }
    }

    override fun startPreview() {
        lifecycleScope.launch { startSurfacePreview() }
    }

    override fun stopPreview() {
        // A streaming session keeps its preview.
        RtpService.streamer?.let { if (!it.streaming) it.stopPreview() }
    }

    override fun zoomIn() = setZoom(RtpService.zoom + 1)

    override fun zoomOut() = setZoom(RtpService.zoom - 1)

    override fun setZoom(value: Int) {
        // Clamped to 0..MAX_ZOOM; e.g. zoomIn at 5 asks for 6 and stays at 5, and zoomOut at 0
        // stays at 0.
        val zoom = value.coerceIn(0, MAX_ZOOM)
        // The camera and the stored value both get the clamped zoom, so the next step starts from
        // it.
        RtpService.setZoom(zoom)
        RtpService.zoom = zoom
        studioView?.setVolume(zoom)
    }

    override fun toggleMute() {
        // The live's mute flag decides when there is a live; otherwise the flag on RtpService
        // does.
        setMuted(!(liveViewModel.currentLive.value?.liveDetails?.isMute ?: RtpService.audioMuted))
    }

    /**
     * Each score action is one updater run through update, so all of them are skipped without a
     * live.
     */
    override fun incrementScoreA() = update(AddPointAction2)
    override fun decrementScoreA() = update(RemoveLivePointAUpdate())
    override fun incrementScoreB() = update(LivePointAdder)
    override fun decrementScoreB() = update(RemoveLivePointBUpdate())
    override fun nextPeriod() = update(AdvancePeriodAction())
    override fun previousPeriod() = update(PreviousPeriodUpdater)
    override fun nextSet() = update(AdvanceSetUpdate(liveViewModel))
    override fun previousSet() = update(RevertSetUpdate(liveViewModel))
    override fun setTieBreakEnabled(enabled: Boolean) = update(SetTieBreakUpdate(liveViewModel, enabled))
    override fun resetDownYards() = update(SetDownYardsUpdate(liveViewModel, ""))

    override fun toggleTimer() {
        val live = liveViewModel.currentLive.value ?: return
        // The timer is stopped when on and started when off, both with true.
        if (live.liveDetails.isTimerOn) liveViewModel.stopTimer(true) else liveViewModel.startTimer(true)
    }

    override fun editTimer() {
        // The picker goes on the screen's own child manager; nothing opens when the screen isn't a
        // Fragment.
        val manager = (studioView as? Fragment)?.childFragmentManager ?: return
        TimePickerFragment().show(manager, "TimePickerFragment_Dialog")
    }

    override fun editScoreboard() {
        val fragment = SettingsMenuCardsFragment()
        // The reference is kept so showLive can refresh this dialog.
        settingsMenuCardsFragment = fragment
        fragment.show(childFragmentManager, "SettingsMenuCardsFragment_Dialog")
    }

    override fun openFullScreen() {
        FullScreenSelectionFragment().show(childFragmentManager, "FullScreenSelectionFragment_Dialog")
    }

    override fun openRemoteFullScreen() = openFullScreen()

    /**
     * Tags the moment for a time capsule: its offset in seconds from the start of the live, which
     * is where the clip is cut from the recording afterwards.
     */
    override fun openTimeCapsule() {
        val live = liveViewModel.currentLive.value ?: return
        val start = live.startTime
        // No tag is made without a start time or outside a running stream; a toast says so.
        if (start == null || !isLive) {
            context?.let { Toast.makeText(it, R.string.studio_time_capsule_not_live, Toast.LENGTH_SHORT).show() }
            return
        }
        // Whole seconds, truncated; e.g. a start at 1,000,000 ms and now at 1,065,500 ms gives 65.
        val offset = (System.currentTimeMillis() - start) / 1000
        // The offset's text is appended to the live's current timeCapsule text.
        update(TimeCapsuleUpdater(live.timeCapsule.orEmpty() + offset.toString()))
        context?.let { Toast.makeText(it, R.string.studio_time_capsule_tagged, Toast.LENGTH_SHORT).show() }
    }

    override fun nextInning() = update(IncrementInningAction(liveViewModel))
    override fun previousInning() = update(DecrementInningAndScoreUpdater(liveViewModel))
    override fun nextTopBottom() = update(SetBottomUpdate(liveViewModel))
    override fun previousTopBottom() = update(TopPositionUpdater(liveViewModel))
    override fun nextOut() = update(IncrementOutAction(liveViewModel))
    override fun previousOut() = update(DecrementOutUpdater(liveViewModel))
    override fun toggleField(index: Int) = update(ToggleFieldAction(liveViewModel, index))

    override fun nextSpeaker() {
        // Nothing happens when the live has no business details or speakers; otherwise the speaker
        // count goes to the updater.
        val count = liveViewModel.currentLive.value?.businessDetails?.speakers?.size ?: return
        update(SpeakerCountUpdater(count))
    }

    override fun previousSpeaker() = update(DecrementSpeakerUpdater)
    override fun toggleSpeakers() = update(SpeakerVisibilityToggle)

    // The stream events of StreamControlListener

    override fun attachPreview(view: View) {
        RtpService.openGlView = view as? OpenGlView
    }

    override fun onStreamStart() {
        // Guarded because startLive toggles: calling it while live would stop the stream, and the
        // stop guard below mirrors this.
        if (!isLive) startLive()
    }

    override fun onStreamStop() {
        if (isLive) startLive()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume2() {}
    override fun onMatchEnd() = exitStudio()
    override fun onRestart() = onRetry()
    override fun onSave() {}
    override fun onShare() {}

    override fun onRetry() {
        // Only a failed stream is started again; other states are left alone.
        if (RtpService.streamState.value is StreamState.Failed) startLive()
    }

    /**
     * Connecting gives 1, Started 2, Stopped, Finished or Cancelled 3, Paused 4 and Failed 5;
     * Idle, null and any other state give 0.
     */
    override fun getStreamState(): Int = when (RtpService.streamState.value) {
        StreamState.Connecting -> 1
        is StreamState.Started -> 2
        StreamState.Stopped, StreamState.Finished, StreamState.Cancelled -> 3
        StreamState.Paused -> 4
        is StreamState.Failed -> 5
        else -> 0
    }

    override fun setStreaming(streaming: Boolean) {
        // Through the guards above, asking for the state the stream is already in does nothing.
        if (streaming) onStreamStart() else onStreamStop()
    }

    override fun setMuted(muted: Boolean) {
        // The mute is saved on the live, on RtpService for the next session, on the running
        // microphone and on the screen, in that order.
        update(MuteUpdater(muted))
        RtpService.audioMuted = muted
        RtpService.streamer?.microphoneManager?.muted = muted
        studioView?.setMicEnabled(!muted)
    }

    override fun setRecording(recording: Boolean) {
        // Only the preference is written, in the same SWISHLIVEPREFS file that startService reads
        // credentials from.
        context?.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)?.edit()
            ?.putBoolean("fullVideoRecordEnabled", recording)?.apply()
    }

    override fun onCardAdded() = onScoreUpdate()
    override fun onCardRemoved() = onScoreUpdate()

    override fun onScoreUpdate() {
        liveViewModel.currentLive.value?.let { showLive(it) }
    }

    override fun onTimerToggle() = toggleTimer()
    override fun onBitrateChange() {}
    override fun onOrientationChange() {}
    override fun onNetworkChange() {}
    override fun onLineupOpen() {}
    override fun onLineupClose() {}

    override fun onError() {
        studioView?.showError()
    }

    override fun onConnected() = onLiveUpdated()
    override fun onDisconnected() {}
    override fun onPrepare() = startPreview()
    override fun onFinish() = exitStudio()
    override fun onProgress(progress: Int) {}
    override fun onReconnect() = onRetry()
    override fun onCameraSwitch() = switchCamera()
    override fun onFlashToggle() {}
    override fun onDismiss() = onScoreUpdate()

    override fun setViewModel(viewModel: ScoreboardOverlayView) = attachOverlay(viewModel)

    /**
     * The quality value goes through setZoom, so it is clamped to 0..MAX_ZOOM.
     */
    override fun setQuality(quality: Int) = setZoom(quality)

    // Waits a moment, then starts the camera preview of the running RTP session
    protected suspend fun startSurfacePreview() {
        // The delay runs in lifecycleScope, so it is cancelled if the fragment is destroyed first.
        delay(1000)
        // With no session there is no preview, e.g. on a remote live, where onStudioReady makes
        // none.
        val session = RtpService.streamer ?: return

        // The current settings are read so the session is configured with them unchanged, apart
        // from the rotation.
        val facing = session.cameraManager.facing

        val width = session.cameraConfig.width
        val height = session.cameraConfig.height
        val rotation = AppHelpers.getCameraOrientation(session.context)
        val fps = session.cameraConfig.fps

        // A session that is already streaming or previewing is left as it is, and only a log line
        // is written.
        if (!session.streaming && !session.onPreview) {
            // The session's camera is opened on the preview with the size, rate and rotation
            // asked for (the camera library's startPreview).
            session.apply {
                cameraConfig.width = width
                cameraConfig.height = height
                cameraConfig.fps = fps
                cameraConfig.rotation = rotation
                cameraManager.facing = facing
                configure()
                onPreview = true
            }
            // The stored zoom is applied again after the camera is configured.
            RtpService.setZoom(RtpService.zoom)
        } else {
            Log.e("Camera2Base", "Streaming or preview started, ignored")
        }

    }

    companion object{
        /**
         * startLive sets Connecting with the first and Paused with the second from the remote
         * device; it also sets Connecting before a local start when no state is set.
         */
        val setLiveStateFirst: (Live) -> Unit = { live ->
            live.apply(){
                liveDetails.liveState = StreamState.Connecting
            }
        }

        val setLiveStateSecond: (Live) -> Unit = { live ->
            live.apply(){
                liveDetails.liveState = StreamState.Paused
            }
        }
        val noAction={}

        private const val CAPSULES_TAG = "ProcessingCapsuleFragment_Dialog"
        // The zoom steps RtpService.setZoom spreads over the camera's zoom range
        const val MAX_ZOOM = 5
        // The camera facings of the session's camera manager
        const val BACK = 1
        const val FRONT = 2
    }

}
