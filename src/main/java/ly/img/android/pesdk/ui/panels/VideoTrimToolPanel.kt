package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.Keep
import com.velvetro.swishLive.R
import app.ui.listeners.DispatchingClickListener
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.x_2
import sourcetypes.ToolType
import kotlin.math.floor

open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler)
    : AbstractToolPanel(stateHandler) {
    private val videoState: VideoState = stateHandler[VideoState::class.java]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class.java]

    /**
     * Only trim settings feed this panel's history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(TrimSettings::class.java)
    override fun feature(): ToolType = ToolType.TRIM

    /**
     * Gets the [currentTimeView] and [durationView] labels, the [trimSlider] and the [playPauseToggle].
     */
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // Missing views leave these fields null. updateTimeLabels and updatePlayPauseToggle then
        // skip them.
        durationView = panelView.findViewById(R.id.duration)
        currentTimeView = panelView.findViewById(R.id.currentTime)

        trimSlider = panelView.findViewById(R.id.trimSlider)
        playPauseToggle = panelView.findViewById<ToggleButton>(R.id.playPauseToggle)?.apply {
            setOnClickListener(DispatchingClickListener(4, this@VideoTrimToolPanel))
        }
    }

    /**
     * Updates the [playPauseToggle] since the state in [videoState] might have changed.
     */
    fun updatePlayPauseToggle() {
        // The toggle is checked exactly when videoState.u() is false. A null toggle makes this a
        // no-op.
        playPauseToggle?.isChecked = !videoState.u()
    }

    /**
     * This is for updating the time/progress [View]'s which are inside the [VideoTrimToolPanel].
     */
    fun updateTimeLabels() {
        val startTime = trimSettings.F()
        val endTime = trimSettings.A()
        val currentTime = videoState.n
            .coerceAtLeast(0)
        // A negative end value falls back to videoState.o(). The clamp shows zero when the start
        // lies beyond the end.
        val durationTime = ((if (endTime < 0) videoState.o() else endTime) - startTime).coerceAtLeast(0)

        currentTimeView?.let {
            // Truncation gives whole seconds. For example, 59.99e9 becomes 59, shown as 0 minutes
            // and 59 seconds.
            val time = (currentTime / 1E09).toLong().toFloat()
            val minutes = floor(time / 60f).toLong()
            it.text = it.resources.getString(R.string.vesdk_trim_current_time,
                minutes,
                (time - minutes * 60f).toLong())
        }
        durationView?.let {
            val time = (durationTime / 1E09).toLong().toFloat()
            val minutes = floor(time / 60f).toLong()
            it.text = it.resources.getString(R.string.vesdk_trim_duration,
                minutes,
                (time - minutes * 60f).toLong())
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
            // The duration is zero when UiStateMenu.k is "imgly_tool_trim", otherwise 300 ms.
            duration = if (stateHandler.z0(UiStateMenu::class).k == "imgly_tool_trim") 0 else 300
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
            // The exit matches the 300 ms show time here, while the composition panels use 600 ms.
            duration = 300
        }
    }

    override fun onDetached() {
    }

    private var playPauseToggle: ToggleButton? = null
    private var trimSlider: TrimSlider? = null
    private var durationView: TextView? = null
    private var currentTimeView: TextView? = null

    override fun getLayoutResource() = R.layout.imgly_panel_tool_video_trim
}
