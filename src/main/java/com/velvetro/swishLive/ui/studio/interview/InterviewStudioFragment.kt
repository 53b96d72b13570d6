/*
 * Drives the landscape interview studio screen that a StreamControlListener controls. onCreateView
 * inflates the layout, checks that each required child view exists and builds
 * InterviewStudioBinding from the views it finds. onViewCreated then wires the buttons and calls
 * the controller back through onStudioReady. After that the controller pushes state in through the
 * StudioView methods (showLive, setSize, setTitle and others). User moves of the zoom seekbar go
 * back out through setZoom. addListener must be called before onViewCreated, because
 * studioInterface is lateinit and is used at the end of that method.
 */
package com.velvetro.swishLive.ui.studio.interview

import app.ui.actions.FragmentClickListener3
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import actions.StatusUpdateRunnable
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Speaker
import com.velvetro.swishLive.ui.base.LandscapeFragment
import com.velvetro.swishLive.ui.studio.view.StudioSpeakersView
import databinding.InterviewStudioBinding
import androidx.core.view.isVisible
import fullscreen.FullScreenClickListener
import fullscreen.FullScreenRemoteClickListener
import app.ui.listeners.DispatchingClickListener
import listeners2.NavigationClickListener
import listeners2.ViewClickListener
import app.ui.listeners3.SpeakersDialogClickListener
import app.ui.listeners3.StudioControlClickListener
import logging.Logger
import app.nav.StreamState
import partner.PartnerWallClickListener
import runnable.MicEnabledRunnable
import app.ui.staylive.StayLiveClickListener
import app.studio.ui.ScoreboardOverlayView
import app.studio.ui.StreamControlListener
import app.studio.ui.StudioView
import upsell.UpsellOffersClickListener
import zoom.ZoomOutClickListener

class InterviewStudioFragment : LandscapeFragment(), StudioView {

    /**
     * Assigned only in onCreateView, after every required view was found. Most methods below use
     * binding!!, so they must not run before onCreateView has succeeded.
     */
    var binding: InterviewStudioBinding? = null

    /**
     * Copied from the binding in onViewCreated and set back to null in onDestroyView.
     */
    private var glView: OpenGlView? = null
    /**
     * Created only if the fragment has a context during onViewCreated. While it is null, showLive
     * skips the overlay updates and never calls refreshOverlay.
     */
    private var scoreboard: ScoreboardOverlayView? = null

    /**
     * Set through addListener. Reading it before that throws UninitializedPropertyAccessException,
     * and onViewCreated, showLive and the zoom listener all read it.
     */
    override lateinit var studioInterface: StreamControlListener

    /**
     * Loaded on first access. Fragment.resources needs the fragment to be attached to a context,
     * so a first access while detached throws IllegalStateException.
     */
    private val playIcon by lazy { ResourcesCompat.getDrawable(resources, R.drawable.ic_play_arrow, null) }
    private val  pauseIcon by lazy {ResourcesCompat.getDrawable(resources, R.drawable.ic_pause_white, null) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_interview_studio, container, false)
        // Looks up every required child view; yields the id of the first one that is missing
        val missingId = run {
            val backCameraTextView = ViewBindings.findChildViewById<TextView>(view, R.id.backCameraTextView)
                    ?: return@run R.id.backCameraTextView
            // This lookup and the other guideline and title checks throw away their result: the
            // layout must still contain these views, but the binding does not keep them.
            ViewBindings.findChildViewById<TextView>(view, R.id.backStudioButton)
                    ?: return@run R.id.backStudioButton
            val batterieTextView = ViewBindings.findChildViewById<TextView>(view, R.id.batterieTextView)
                    ?: return@run R.id.batterieTextView
            val buttonExit = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonExit)
                    ?: return@run R.id.buttonExit
            val buttonStartLive = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonStartLive)
                    ?: return@run R.id.buttonStartLive
            val changeCameraButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.changeCameraButton)
                    ?: return@run R.id.changeCameraButton
            val fullScreenButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.fullScreenButton)
                    ?: return@run R.id.fullScreenButton
            val fullScreenRemoteButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.fullScreenRemoteButton)
                    ?: return@run R.id.fullScreenRemoteButton
            ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineV1)
                    ?: return@run R.id.guidelineV1
            ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineV2)
                    ?: return@run R.id.guidelineV2
            val livappRedDot = ViewBindings.findChildViewById<ImageView>(view, R.id.livappRedDot)
                    ?: return@run R.id.livappRedDot
            val liveOnTextView = ViewBindings.findChildViewById<TextView>(view, R.id.liveOnTextView)
                    ?: return@run R.id.liveOnTextView
            ViewBindings.findChildViewById<TextView>(view, R.id.liveOnTitleTextView)
                    ?: return@run R.id.liveOnTitleTextView
            val muteButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.muteButton)
                    ?: return@run R.id.muteButton
            ViewBindings.findChildViewById<TextView>(view, R.id.remoteTitleTextView)
                    ?: return@run R.id.remoteTitleTextView
            val speakersView = ViewBindings.findChildViewById<StudioSpeakersView>(view, R.id.speakersView)
                    ?: return@run R.id.speakersView
            val surfaceView = ViewBindings.findChildViewById<OpenGlView>(view, R.id.surfaceView)
                    ?: return@run R.id.surfaceView
            val timeCapsuleButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.timeCapsuleButton)
                    ?: return@run R.id.timeCapsuleButton
            ViewBindings.findChildViewById<VerticalSeekBarWrapper>(view, R.id.verticalSeekBarWrapper)
                    ?: return@run R.id.verticalSeekBarWrapper
            val zoomInImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.zoomInImageView)
                    ?: return@run R.id.zoomInImageView
            val zoomOutImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.zoomOutImageView)
                    ?: return@run R.id.zoomOutImageView
            val zoomSeekbar = ViewBindings.findChildViewById<VerticalSeekBar>(view, R.id.zoomSeekbar)
                    ?: return@run R.id.zoomSeekbar
            // The cast expects the layout root to be a MotionLayout; any other root type throws
            // ClassCastException.
            val layout = view as MotionLayout
            binding = InterviewStudioBinding(layout, backCameraTextView, batterieTextView, buttonExit,
                    buttonStartLive, changeCameraButton, fullScreenButton, fullScreenRemoteButton,
                    livappRedDot, liveOnTextView, muteButton, speakersView, surfaceView,
                    timeCapsuleButton, zoomInImageView, zoomOutImageView, zoomSeekbar)
            // The run block is inline, so this is a non-local return from onCreateView. The throw
            // below is reached only when one of the lookups yielded a missing id.
            return layout
        }
        // getResourceName turns the numeric id into its resource name, so the message shows which
        // view is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glView = binding!!.surfaceView
        // The overlay is built with the fragment's context only when that context is non-null.
        scoreboard = context?.let { ScoreboardOverlayView(it) }
        binding!!.changeCameraButton.setOnClickListener(UpsellOffersClickListener(this, 1))
        binding!!.buttonStartLive.setOnClickListener(FragmentClickListener3(this, 2))
        binding!!.buttonExit.setOnClickListener(PartnerWallClickListener(this, 2))
        binding!!.zoomInImageView.setOnClickListener(DispatchingClickListener(2, this))
        binding!!.zoomOutImageView.setOnClickListener(ZoomOutClickListener(3, this))
        binding!!.fullScreenButton.setOnClickListener(FullScreenClickListener(this, 3))
        binding!!.fullScreenRemoteButton.setOnClickListener(FullScreenRemoteClickListener(this, 3))
        binding!!.timeCapsuleButton.setOnClickListener(app.ui.listeners3.NavigationClickListener(this, 2))
        binding!!.muteButton.setOnClickListener(StudioControlClickListener(this, 3))
        // The speaker navigation buttons call the controller directly. nameText opens its listener
        // with this fragment as the receiver.
        with((binding!!.speakersView.binding)) {
            nextButton.setOnClickListener(ViewClickListener(4) { studioInterface.nextSpeaker() })
            previousButton.setOnClickListener(NavigationClickListener(2) { studioInterface.previousSpeaker() })
            visibilityToggle.setOnClickListener(StayLiveClickListener(2) { studioInterface.toggleSpeakers() })

            nameText.setOnClickListener(SpeakersDialogClickListener(this@InterviewStudioFragment, 3))
        }
        // Called last, after every listener is attached, so the controller can push state right
        // away and the controls already respond.
        studioInterface.onStudioReady()
    }



    /**
     * Empty body: messages the controller sends have no visible effect on this screen, as with the
     * other empty overrides below.
     */
    override fun showMessage(id: String, currency: String?, hasSubtitle: Boolean) {
    }

    /**
     * Volume reuses the zoom seekbar; the value becomes its progress unchanged.
     */
    override fun setVolume(volume: Int) {
        setZoomProgress(volume)
    }

    /**
     * The maximum is set before the progress because SeekBar clamps progress to the current max.
     * With an old max of 10, setting progress 50 before max 100 would leave the bar at 10.
     */
    override fun setSize(max: Int, progress: Int) {
        binding!!.zoomSeekbar.max = max
        setZoomProgress(progress)
                // A new listener replaces any earlier one on each call, so only the latest setSize
                // listener reports zoom changes.
                binding!!.zoomSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                        // Only touches by the user reach setZoom. Progress set from code
                        // (setZoomProgress) arrives with fromUser false and is not sent back to
                        // the controller.
                        if (fromUser) {
                            Logger.printer.setTag("Zoom")
                            Logger.printer.logMessage("value:$value")
                            studioInterface.setZoom(value)
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })
    }

    override fun setPreviewVisible(available: Boolean) {
    }

    override fun setTitle(title: String?) {
        binding!!.liveOnTextView.text = title
    }

    override fun setCameraId(cameraId: Int) {
        // The camera id is written followed by a percent sign; for example, 42 shows as "42 %".
        binding!!.batterieTextView.text = "$cameraId %"
    }

    override fun setStreaming(streaming: Boolean) {
    }

    override fun showSettings(status: StreamState) {
        // Runs the status update on the UI thread through the activity. When the fragment has no
        // activity, the update is dropped.
        activity?.runOnUiThread(StatusUpdateRunnable(2, status, this))
    }

    override fun release() {
        // Disables the button and replaces its image with a transparent colour resource, so the
        // button stays in place but cannot be seen or used.
        binding!!.timeCapsuleButton.isEnabled = false
        binding!!.timeCapsuleButton.setImageResource(R.color.transparent)
    }

    override fun showError() {
        binding!!.timeCapsuleButton.isVisible = false
        // The preview and backCameraTextView are hidden with alpha 0 rather than visibility, so
        // they keep their space in the layout. timeCapsuleButton is hidden with isVisible.
        binding!!.backCameraTextView.alpha = 0f
        binding!!.backCameraTextView.isEnabled = false
        binding!!.backCameraTextView.setBackgroundResource(0)
        binding!!.surfaceView.alpha = 0f
    }

    /**
     * Null until onViewCreated has run, and again once the view is destroyed.
     */
    override fun getOpenGlView()= glView

    override fun onDestroyView() {
        super.onDestroyView()
        glView = null
    }

    override fun setMicEnabled(enabled: Boolean) {
        // Same pattern as showSettings: the change runs on the UI thread, or is skipped when the
        // fragment has no activity.
        activity?.runOnUiThread(MicEnabledRunnable(this, enabled))
    }

    override fun addListener(listener: StreamControlListener) {
        // Each call replaces the previous controller; only the last one gets callbacks.
        studioInterface = listener
    }

    override fun showLive(live: Live) {
        // The live's mute flag is shown as the activated state of the mute button.
        binding?.muteButton?.let{it.isActivated = live.liveDetails.isMute}

        val speakers = live.businessDetails?.speakers
        if(speakers!=null) {
            // A null currentSpeaker falls back to DEFAULT_INDEX, the first speaker.
            val index = live.businessDetails?.currentSpeaker ?: DEFAULT_INDEX
            binding?.speakersView?.let {
                if (speakers.isNotEmpty()) {
                    // Shows the name and position joined by " - ", with a missing part printed as
                    // empty text. A speaker with no position shows as "Name - ".
                    it.binding.nameText.text = "${speakers[index].name.orEmpty()} - ${speakers[index].position.orEmpty()}"
                } else {
                    it.binding.nameText.text = ""
                }
            }
            val details = live.businessDetails
            if (details != null) {
                val speakersVisibility = details.speakerAreVisible
                binding?.speakersView?.binding?.visibilityToggle?.let{it.isActivated = speakersVisibility}
                // The scoreboard's speaker filter is shown when speakers are visible and removed
                // from the layout (GONE) when they are not.
                scoreboard?.let{ it.binding?.speakersFilterView?.visibility = if(speakersVisibility) VISIBLE else GONE}
                if(speakers.isNotEmpty()) {
                    val allSpeakers = live.businessDetails?.speakers.orEmpty()

                    scoreboard?.let {
                        it.binding?.speakersFilterView?.setSpeaker(
                                if (speakers.isNotEmpty()) {
                                    speakers[index]
                                } else {
                                    Speaker("-", "-")
                                })
                    }
                    // The buttons follow the list ends. With three speakers, index 0 disables
                    // previous, index 2 disables next, and index 1 enables both. An empty list
                    // leaves both buttons unchanged.
                    binding?.speakersView?.binding?.previousButton?.isEnabled = index != 0
                    binding?.speakersView?.binding?.nextButton?.isEnabled = index != allSpeakers.size -1
                }
            }
        }
        // Called for every live, even when there are no business details or no speakers.
        // refreshOverlay is called only when an overlay exists.
        studioInterface.onLiveUpdated()
        scoreboard?.let{
            studioInterface.refreshOverlay()
        }
    }

    override fun hideLoading() {
    }

    override fun showLiveDetails(live: Live) {
    }

    /**
     * Null when no context was available in onViewCreated.
     */
    override fun getScoreboardOverlay() = scoreboard

    /**
     * Logs the value under the "Zoom" tag and then moves the bar. The listener set in setSize sees
     * this change as not coming from the user.
     */
    private fun setZoomProgress(value: Int) {
        Logger.printer.setTag("Zoom")
        Logger.printer.logMessage("value:$value")
        binding!!.zoomSeekbar.progress = value
    }

    companion object{
        /**
         * Speaker index used when the live does not give a current speaker.
         */
        const val DEFAULT_INDEX = 0
    }
}
