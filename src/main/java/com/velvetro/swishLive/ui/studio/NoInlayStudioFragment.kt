/*
 * Hosts the live studio screen: inflates a landscape layout, checks that every required child view
 * exists, wraps them in a StudioBinding, and implements StudioView so a StreamControlListener can
 * drive the preview, zoom bar, title and error state. The binding, cameraView and viewModel fields
 * are shared state; they are filled in onCreateView and onViewCreated, and onDestroyView clears
 * binding and cameraView. Because almost every callback goes through binding?., calls that arrive
 * before the view exists or after it is destroyed change nothing. studioInterface must be assigned
 * before onViewCreated runs, because that method calls it straight away.
 */
package com.velvetro.swishLive.ui.studio

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.LandscapeFragment
import actions.ActionClickListener
import actions.StatusUpdateRunnable
import app.ui.binding.StudioBinding
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import listeners2.NavigationClickListener
import listeners2.ViewClickListener
import app.nav.StreamState
import app.offers.FragmentActionListener
import app.ui.staylive.StayLiveClickListener
import app.studio.ui.EnableViewRunnable
import app.studio.ui.ScoreButtonClickListener
import app.studio.ui.ScoreClickListener
import app.studio.ui.ScoreboardOverlayView
import app.studio.ui.StreamControlListener
import app.studio.ui.StudioView
import app.login.device.ClickDispatcher

class NoInlayStudioFragment : LandscapeFragment(), StudioView {


    //UI
    var cameraView: OpenGlView? = null
    /**
     * Created in onViewCreated only when the fragment has a context, and handed out through
     * getScoreboardOverlay.
     */
    var viewModel: ScoreboardOverlayView? = null
    /**
     * Returns null before onViewCreated and after onDestroyView, so callers must handle a missing
     * preview surface.
     */
    override fun getOpenGlView() = cameraView
    override fun getScoreboardOverlay() = viewModel
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException; showLive, onViewCreated and the zoom listener all read
     * it.
     */
    override lateinit var studioInterface: StreamControlListener
    var binding: StudioBinding? = null

    /**
     * Both drawables are resolved on first access, which needs the fragment attached because
     * resources throws otherwise.
     */
    private val playIcon by lazy { ResourcesCompat.getDrawable(resources, R.drawable.ic_play_arrow, null) }
    private val pauseIcon by lazy { ResourcesCompat.getDrawable(resources, R.drawable.ic_pause_white, null) }

    override fun showMessage(title: String, content: String?, isSelectedLive: Boolean) {
    }

    override fun setMicEnabled(isEnabled: Boolean) {
        // If the fragment has no activity, the runnable is never posted and the change is dropped.
        activity?.runOnUiThread(
            EnableViewRunnable(
                this,
                isEnabled
            )
        )

    }

    override fun setPreviewVisible(visible: Boolean) {

    }

    override fun showLive(live: Live) {
        viewModel?.setType(live.sport.type)
        context?.let { nonNullContext ->
            // White unless a partner wall is set
            val color = ContextCompat.getColor(nonNullContext, R.color.white).takeIf {
                // takeIf keeps white only when the predicate holds, so a currentPartnerWall of
                // null or -1 gives white, while a value such as 5 makes takeIf return null and the
                // elvis picks colorPrimary.
                live.liveDetails.currentPartnerWall == -1 || live.liveDetails.currentPartnerWall == null
            } ?: ContextCompat.getColor(nonNullContext, R.color.colorPrimary)

            binding?.fullScreenButton?.setColorFilter(
                color,
                PorterDuff.Mode.MULTIPLY
            )


            binding?.fullScreenRemoteButton?.let { remoteButton ->
                remoteButton.setTextColor(color)
                // The compound drawables are tinted as well, so the button's icon matches its text
                // colour.
                TextViewCompat.setCompoundDrawableTintList(remoteButton, ColorStateList.valueOf(color))
            }
        }

        // These two calls still run when context is null, so the listener is notified even if no
        // tinting took place.
        studioInterface.onLiveUpdated()
        studioInterface.refreshOverlay()
    }

    override fun setStreaming(isStreaming: Boolean) {

    }

    override fun showError() {
        // Setting alpha to 0 hides these views but keeps them in the layout, so they still take up
        // space and can still receive touches.
        binding?.surfaceView?.alpha = 0f
        binding?.fullScreenButton?.alpha = 0f
        binding?.backCameraTextView?.alpha = 0f
        // A resource id of 0 removes the label's background.
        binding?.backCameraTextView?.setBackgroundResource(0)
        binding?.remoteTitleTextView?.alpha = 1f

        binding?.fullScreenRemoteButton?.let { button ->
            button.alpha = 1f
            // This is the only place the remote button is enabled, since onViewCreated disables
            // it.
            button.isEnabled = true
            button.setOnClickListener(FragmentActionListener(this, 3))
        }
    }

    override fun setTitle(title: String?) {
        binding?.liveOnTextView?.text = title
    }

    override fun showSettings(status: StreamState) {
        activity?.runOnUiThread(StatusUpdateRunnable(3, status, this))
    }

    override fun hideLoading() {

    }

    override fun showLiveDetails(live: Live) {

    }

    override fun setSize(max: Int, value: Int) {
        // The max is set before the progress because SeekBar clamps progress to the current max;
        // with an old max of 100, a new max of 200 and a value of 150, setting the progress first
        // would store 100.
        binding?.zoomSeekbar?.max = max
        setZoomProgress(value)
        // Each call replaces the previous listener rather than adding another one.
        binding?.zoomSeekbar?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user reach studioInterface.setZoom; progress set in code
                // arrives with fromUser false and is not sent back.
                if (fromUser) {
                    val log = bw.a_2.a
                    log.j("Zoom")
                    log.a("value:" + progress)
                    studioInterface.setZoom(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Because the listener ignores changes that are not from the user, this updates the bar
     * without sending a zoom request back to studioInterface.
     */
    fun setZoomProgress(value: Int) {
        val log = bw.a_2.a
        log.j("Zoom")
        log.a("value:" + value)
        binding?.zoomSeekbar?.progress = value
    }

    override fun setVolume(value: Int) {
        // The volume value is shown on the zoom seekbar.
        setZoomProgress(value)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun release() {
        // After this call the button stays disabled, and its image is replaced with a transparent
        // colour resource.
        binding?.timeCapsuleButton?.isEnabled = false
        binding?.timeCapsuleButton?.setImageResource(R.color.transparent)
    }

    override fun setCameraId(id: Int) {
        // The id is shown with a percent sign, so 3 is displayed as "3 %".
        binding?.batterieTextView?.text = "${id} %"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_noinlay_studio, container, false)

        // Id of the first required view that is missing from the layout
        var missingId = R.id.backCameraTextView
        // Each lookup first records its id in missingId, so the first null result leaves the run
        // block with that id set; if barrier is missing, for example, missingId is R.id.barrier
        // and the throw below reports it.
        run {
            val backCameraTextView = ViewBindings.findChildViewById<TextView>(v, R.id.backCameraTextView) ?: return@run
            missingId = R.id.backStudioButton
            // Results that are not stored are only checked for presence; they are not part of the
            // binding.
            ViewBindings.findChildViewById<TextView>(v, R.id.backStudioButton) ?: return@run
            missingId = R.id.barrier
            ViewBindings.findChildViewById<Barrier>(v, R.id.barrier) ?: return@run
            missingId = R.id.batterieTextView
            val batterieTextView = ViewBindings.findChildViewById<TextView>(v, R.id.batterieTextView) ?: return@run
            missingId = R.id.buttonExit
            val buttonExit = ViewBindings.findChildViewById<MaterialButton>(v, R.id.buttonExit) ?: return@run
            missingId = R.id.buttonStartLive
            val buttonStartLive = ViewBindings.findChildViewById<MaterialButton>(v, R.id.buttonStartLive) ?: return@run
            missingId = R.id.changeCameraButton
            val changeCameraButton = ViewBindings.findChildViewById<ImageButton>(v, R.id.changeCameraButton) ?: return@run
            missingId = R.id.fullScreenButton
            val fullScreenButton = ViewBindings.findChildViewById<ImageButton>(v, R.id.fullScreenButton) ?: return@run
            missingId = R.id.fullScreenRemoteButton
            val fullScreenRemoteButton = ViewBindings.findChildViewById<AppCompatButton>(v, R.id.fullScreenRemoteButton) ?: return@run
            missingId = R.id.guidelinePreviewEnd
            ViewBindings.findChildViewById<Guideline>(v, R.id.guidelinePreviewEnd) ?: return@run
            missingId = R.id.guidelinePreviewStart
            ViewBindings.findChildViewById<Guideline>(v, R.id.guidelinePreviewStart) ?: return@run
            missingId = R.id.guidelineV1
            ViewBindings.findChildViewById<Guideline>(v, R.id.guidelineV1) ?: return@run
            missingId = R.id.guidelineV2
            ViewBindings.findChildViewById<Guideline>(v, R.id.guidelineV2) ?: return@run
            missingId = R.id.liveOnTextView
            val liveOnTextView = ViewBindings.findChildViewById<TextView>(v, R.id.liveOnTextView) ?: return@run
            missingId = R.id.liveOnTitleTextView
            ViewBindings.findChildViewById<TextView>(v, R.id.liveOnTitleTextView) ?: return@run
            missingId = R.id.muteButton
            val muteButton = ViewBindings.findChildViewById<FloatingActionButton>(v, R.id.muteButton) ?: return@run
            missingId = R.id.red_dot
            val redDot = ViewBindings.findChildViewById<ImageView>(v, R.id.red_dot) ?: return@run
            missingId = R.id.remoteTitleTextView
            val remoteTitleTextView = ViewBindings.findChildViewById<TextView>(v, R.id.remoteTitleTextView) ?: return@run
            missingId = R.id.surfaceView
            val surfaceView = ViewBindings.findChildViewById<OpenGlView>(v, R.id.surfaceView) ?: return@run
            missingId = R.id.timeCapsuleButton
            val timeCapsuleButton = ViewBindings.findChildViewById<ImageButton>(v, R.id.timeCapsuleButton) ?: return@run
            missingId = R.id.verticalSeekBarWrapper
            ViewBindings.findChildViewById<VerticalSeekBarWrapper>(v, R.id.verticalSeekBarWrapper) ?: return@run
            missingId = R.id.zoomInImageView
            val zoomInImageView = ViewBindings.findChildViewById<ImageView>(v, R.id.zoomInImageView) ?: return@run
            missingId = R.id.zoomOutImageView
            val zoomOutImageView = ViewBindings.findChildViewById<ImageView>(v, R.id.zoomOutImageView) ?: return@run
            missingId = R.id.zoomSeekbar
            val zoomSeekbar = ViewBindings.findChildViewById<VerticalSeekBar>(v, R.id.zoomSeekbar) ?: return@run

            // The root must be a MotionLayout, otherwise this cast throws ClassCastException.
            val layout = v as MotionLayout
            // Arguments are positional, so their order must match the StudioBinding constructor.
            binding = StudioBinding(
                layout,
                backCameraTextView,
                batterieTextView,
                buttonExit,
                buttonStartLive,
                changeCameraButton,
                fullScreenButton,
                fullScreenRemoteButton,
                liveOnTextView,
                redDot,
                remoteTitleTextView,
                surfaceView,
                timeCapsuleButton,
                zoomInImageView,
                zoomOutImageView,
                zoomSeekbar,
                muteButton
            )

            // This returns from onCreateView itself, so the throw below is reached only when a
            // lookup failed.
            return layout
        }
        // getResourceName returns the full package:type/entry name of the missing view.
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every method that uses binding?. does nothing until a new view is created.
        binding = null
        cameraView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // cameraView is taken from the binding here, so getOpenGlView returns null until this line
        // has run.
        cameraView = binding?.surfaceView

        // viewModel stays null if the fragment has no context at this point.
        viewModel = context?.let { ScoreboardOverlayView(it) }
        studioInterface.refreshOverlay()

        // Each listener receives this fragment and an integer code, and the view's click is handed
        // to it.
        binding?.changeCameraButton?.setOnClickListener(ClickDispatcher(2, this))
        binding?.buttonStartLive?.setOnClickListener(ActionClickListener(2, this))
        binding?.buttonExit?.setOnClickListener(ScoreButtonClickListener(0, this))
        binding?.zoomInImageView?.setOnClickListener(ScoreClickListener(0, this))
        binding?.zoomOutImageView?.setOnClickListener(ViewClickListener(3, this))
        binding?.fullScreenButton?.setOnClickListener(NavigationClickListener(1, this))
        // The remote button starts disabled; only showError enables it.
        binding?.fullScreenRemoteButton?.isEnabled = false
        binding?.timeCapsuleButton?.setOnClickListener(StayLiveClickListener(1, this))

        // This is called last, so the listener already sees the preview surface, the overlay and
        // all click handlers in place.
        studioInterface.onStudioReady()


    }
}
