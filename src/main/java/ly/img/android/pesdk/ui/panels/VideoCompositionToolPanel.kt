package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import callbacks2.VideoCompositionToolListener
import com.velvetro.swishLive.R
import composition.VideoPart
import composition.VideoPartListener
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.j_2
import ly.img.android.pesdk.utils.x_2
import sourcetypes.ToolType
import kotlin.math.floor

/**
 * Tool panel of the video composition. It shows the quick options and two labels with the
 * current play time and the trimmed duration.
 */
open class VideoCompositionToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler), VideoPartListener {

    /**
     * Read once when the panel is built. canDetach locks and unlocks this same instance.
     */
    private val compositionSettings: VideoCompositionSettings = stateHandler.z0(VideoCompositionSettings::class)

    override fun getHistorySettings() =
        arrayOf<Class<out Settings>>(TrimSettings::class.java, VideoCompositionSettings::class.java)

    override fun feature() = ToolType.COMPOSITION

    override fun isCancelable() = false

    override fun canDetach(): Boolean {
        // The part list is read while the composition settings are locked.
        compositionSettings.acquirePartListReadLock()
        // The finally block runs L() even when reading the list throws, so every A() is matched by
        // exactly one L().
        try {
            // Detaching is allowed when the list has parts or the loaded source is not EMPTY. A
            // null from loadState.s() makes sourceType null, which also differs from EMPTY, so
            // detaching is allowed then too.
            return !compositionSettings.videosValue.isEmpty()
                    || loadState.videoSource?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
        } finally {
            compositionSettings.releasePartListReadLock()
        }
    }

    private var quickListAdapter: ly.img.android.pesdk.ui.adapter.g? = null
    /**
     * updateQuickOptions passes this level to historyState.D and historyState.C.
     */
    override fun getHistoryLevel() = 1

    override fun onDetachPrevented(fromUser: Boolean?) {
        super.onDetachPrevented(fromUser)
        stateHandler.z0(UiStateMenu::class).closeMenu()
    }

    /**
     * Gets the [currentTimeView] and [durationView] labels and configures the theme reader of the trim slider.
     */
    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // findViewById returns null when the layout lacks the view. updateTimeLabels then skips
        // that label.
        durationView = view.findViewById(R.id.duration)
        currentTimeView = view.findViewById(R.id.currentTime)

        // The whole chain is skipped when the layout has no trim slider or the slider has no theme
        // reader.
        view.findViewById<TrimSlider>(R.id.trimSlider)
            ?.themeReader
            ?.d(true)
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        (panelView.findViewById<HorizontalListView>(R.id.quickOptionList))?.let { listView ->

            // Fetch the quick option list from the composition ui config
            quickOptionList = uiConfig.w.g(uiConfig, UiConfigComposition.y[2]) as j_2?
            var thisAdapter = ly.img.android.pesdk.ui.adapter.g()
            // quickOptionList may be null after the nullable cast. updateQuickOptions then returns
            // early.
            thisAdapter.g(quickOptionList)
            thisAdapter.j = VideoCompositionToolListener(this)
            listView.adapter = thisAdapter
            // Both fields are set only when the list view exists. Otherwise both stay null and
            // updateQuickOptions does nothing.
            quickListAdapter = thisAdapter
        }
        // A trim of any clip changes the composition's length.
        compositionSettings.videosValue.forEach {
            it.addListener(this)
            listenedParts.add(it)
        }
        updateTimeLabels()
    }

    override fun onPartChanged(part: VideoPart) = updateTimeLabels()

    /**
     * Kept so the next show or exit animation can cancel this one before starting. See
     * ToolPanelOperator.animatePanel.
     */
    var currentAnimator: Animator? = null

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
            // Durations are in milliseconds. When UiStateMenu.k equals "imgly_tool_composition"
            // the panel appears at once with duration 0. Otherwise the fade and slide take 300 ms.
            duration = if (stateHandler.z0(UiStateMenu::class).currentTool.id == "imgly_tool_composition") 0 else 300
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
            // The exit runs twice as long as the 300 ms show animation.
            duration = 600
        }
    }

    /**
     * Updates the enabled state of the quick options from the video state and the [HistoryState].
     */
    fun updateQuickOptions(historyState: HistoryState) {
        // Does nothing until onAttached has found the quick option list.
        val optionList = quickOptionList ?: return
        optionList.forEach { item ->
            if (item is ly.img.android.pesdk.ui.panels.item.j_2) {
                // Option 0 follows the video state, options 1 and 2 the history state.
                item.e = when (item.d) {
                    0 -> videoState.isPlaying
                    1 -> historyState.D(getHistoryLevel())
                    2 -> historyState.C(getHistoryLevel())
                    else -> false
                }
                // Each matching item is pushed to the adapter after its flag is set, whether or
                // not the flag changed.
                quickListAdapter?.e(item)
            }
        }
    }

    /**
     * Updates the labels with the current play time and the trimmed duration.
     */
    fun updateTimeLabels() {
        // Clamped at zero so a negative play time shows as zero minutes and seconds.
        val currentTime = videoState.time
            .coerceAtLeast(0)
        // A negative end value falls back to videoState.o(). Example: end -1, o() 90e9 and start
        // 30e9 give 60e9. The clamp keeps a start past the end from showing a negative duration.
        val durationTime = (
                (if (trimSettings.endTime < 0)
                    videoState.duration
                else
                    trimSettings.endTime) - trimSettings.startTime
                ).coerceAtLeast(0)

        currentTimeView?.let {
            // Dividing by 1E09 and truncating gives whole seconds. For example, 125.4e9 becomes
            // 125, so minutes is 2 and seconds is 5.
            val time = (currentTime / 1E09).toLong().toFloat()
            val minutes = floor(time / 60f).toLong()
            it.text = it.resources.getString(
                R.string.vesdk_trim_current_time,
                minutes,
                (time - minutes * 60f).toLong())
        }
        durationView?.let {
            val time = (durationTime / 1E09).toLong().toFloat()
            val minutes = floor(time / 60f).toLong()
            it.text = it.resources.getString(
                R.string.vesdk_trim_duration,
                minutes,
                (time - minutes * 60f).toLong())
        }

    }

    override fun onDetached() {
        listenedParts.forEach { it.removeListener(this) }
        listenedParts.clear()
    }

    private val listenedParts = mutableListOf<VideoPart>()

    private var quickOptionList: j_2? = null
    private var currentTimeView: TextView? = null
    private var durationView: TextView? = null
    override fun getLayoutResource() = R.layout.imgly_panel_tool_video_composition

    private val trimSettings: TrimSettings = stateHandler.z0(TrimSettings::class)
    private val videoState: VideoState = stateHandler.z0(VideoState::class)
    private val loadState: LoadState = stateHandler.z0(LoadState::class)
    private val uiConfig: UiConfigComposition = stateHandler.z0(UiConfigComposition::class)
}
