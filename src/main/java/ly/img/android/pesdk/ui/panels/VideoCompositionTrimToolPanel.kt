package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.velvetro.swishLive.R
import composition.VideoPart
import composition.VideoPartListener
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.j_2
import ly.img.android.pesdk.utils.x_2
import sourcetypes.ToolType
import trimcallbacks.VideoCompositionTrimToolListener
import kotlin.math.floor

open class VideoCompositionTrimToolPanel @Keep constructor(stateHandler: StateHandler)
    : AbstractToolPanel(stateHandler), VideoPartListener {
    private val compositionSettings: VideoCompositionSettings = stateHandler.z0(VideoCompositionSettings::class)
    private val trimSettings: TrimSettings = stateHandler.z0(TrimSettings::class)
    private val videoState: VideoState = stateHandler.z0(VideoState::class)
    private val uiStateMenu: UiStateMenu = stateHandler.z0(UiStateMenu::class)
    private val uiConfig: UiConfigComposition = stateHandler.z0(UiConfigComposition::class)

    /**
     * Empty, so this panel adds no settings to the history.
     */
    override fun getHistorySettings(): Array<Class<out Settings>> = arrayOf()
    override fun feature(): ToolType = ToolType.TRIM
    override fun isCancelable(): Boolean = false

    private lateinit var quickOptionList: j_2

    private lateinit var quickListAdapter: ly.img.android.pesdk.ui.adapter.g

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        panelView.findViewById<HorizontalListView>(R.id.quickOptionList)?.let { listView ->
            quickListAdapter = ly.img.android.pesdk.ui.adapter.g()
            // This uses uiConfig.x and index 3, unlike the composition panel. The cast is
            // non-null, so a null result throws here.
            quickOptionList = uiConfig.x.g(uiConfig, UiConfigComposition.y[3]) as j_2

            quickListAdapter.run {
                g(quickOptionList)
                // The this@ label is needed because inside run, plain this is the adapter.
                j = VideoCompositionTrimToolListener(this@VideoCompositionTrimToolPanel)
            }
            listView.adapter = quickListAdapter
        }
        updateTimeLabels()
    }

    /**
     * Configures the trim slider and gets the [currentTimeView] and [durationView] labels.
     */
    override fun preAttach(context: Context?, view: View) {
        // Below, the also step returns the slider itself, so setSelectedVideo is still called when
        // themeReader is null. Only a missing slider skips both steps.
        super.preAttach(context, view)
        // Hand the video part of the video state to the slider.
        view.findViewById<TrimSlider>(R.id.trimSlider)
            ?.also { it.themeReader?.d(true) }
            ?.setSelectedVideo(videoState.getVideoPart())
        videoState.getVideoPart()?.addListener(this)
        durationView = view.findViewById<TextView>(R.id.duration)
        currentTimeView = view.findViewById<TextView>(R.id.currentTime)
    }

    override fun onDetach() {
        videoState.getVideoPart()?.removeListener(this)
        videoState.setVideoPart(null)
        super.onDetach()
    }

    /** A trim of the video part moves the labels. */
    override fun onPartChanged(part: VideoPart) = updateTimeLabels()

    /**
     * Updates the labels with the current play time and the trimmed duration of the video part.
     */
    fun updateTimeLabels() {
        // Without a video part there are no times to show.
        videoState.getVideoPart()?.let { videoPart ->
            val currentTime = (videoPart.getTrimmedTimeFromRealTime(false,
                videoState.time) -
                        videoPart.startTime)
                .coerceAtLeast(0)

            // The part's own duration already runs from its trim start to its trim end; the
            // composition's trim does not shorten it. The clamp keeps the label at zero.
            val durationTime = videoPart.duration
                .coerceAtLeast(0)
            // currentTime is the play time kept inside the part, measured from the part's
            // startTime and clamped at zero.
            currentTimeView?.run {
                val dur = currentTime
                // Truncation drops fractions. For example, 61.9e9 becomes 61 seconds, shown as 1
                // minute and 1 second.
                val time = (dur / 1E09).toLong().toFloat()
                val minutes = floor(time / 60f).toLong()
                val seconds = (time - minutes * 60f).toLong()
                text = resources.getString(R.string.vesdk_trim_current_time, minutes, seconds)
            }
            durationView?.run {
                val dur = durationTime
                val time = (dur / 1E09).toLong().toFloat()
                val minutes = floor(time / 60f).toLong()
                val seconds = (time - minutes * 60f).toLong()
                text = resources.getString(R.string.vesdk_trim_duration, minutes, seconds)
            }
        }
    }

    /**
     * Updates the enabled state of the quick options.
     */
    fun updateQuickOptions(historyState: HistoryState) {
        // Requires onAttached to have found the quick option list view. Otherwise the lateinit
        // properties are unset and this throws UninitializedPropertyAccessException.
        quickOptionList.run {
            forEach { item ->
                if (item is ly.img.android.pesdk.ui.panels.item.j_2) {
                    // Only option 2 can be enabled, following the video state.
                    item.e = item.d == 2 && videoState.isPlaying
                    // Every item is pushed to the adapter, including those forced to false.
                    quickListAdapter.e(item)
                }
            }
        }
    }

    /**
     * Please see [AbstractToolPanel.createShowAnimator] to see how this method works.
     *
     * @return this returns a [Animator] that fades the panel in and moves it up by its height into view.
     */
    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(x_2(panelView))
            // A fixed 300 ms. Unlike the other two panels, this show animation never drops to
            // zero.
            duration = 300
        }
    }

    /**
     * Please see [AbstractToolPanel.createExitAnimator] to see how this method works.
     *
     * @return this returns a [Animator] that fades the panel out and moves it down by its height.
     */
    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            addListener(x_2(panelView))
            duration = 600
        }
    }

    override fun onDetached() {
    }

    private var durationView: TextView? = null
    private var currentTimeView: TextView? = null

    override fun getLayoutResource() = R.layout.imgly_panel_tool_video_composition_trim
}
