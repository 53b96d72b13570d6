// Stand-in for the editor SDK's trim slider: a bar with a start and an end handle. With a selected clip it trims
// that clip (its trim start and end in the source), else the whole composition (TrimSettings start and end).
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import composition.VideoPart
import kotlin.math.abs
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    /** How the slider is drawn. */
    class a_2 {
        /** Shows the range in the accent colour. */
        var highlight = false
            private set

        fun d(enabled: Boolean) {
            highlight = enabled
        }
    }

    val themeReader: a_2? = a_2()

    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var dragging = NONE

    private val stateHandler: StateHandler? by lazy {
        if (isInEditMode) null else try {
            StateHandler.d(context)
        } catch (e: StateHandler.StateHandlerNotFoundException) {
            null
        }
    }

    private var part: VideoPart? = null

    /** The clip this slider trims (null: the whole composition). */
    val selectedVideo: VideoPart? get() = part

    fun setSelectedVideo(videoPart: VideoPart?) {
        part = videoPart
        invalidate()
    }

    private val trimSettings: TrimSettings? get() = stateHandler?.getStateModel(TrimSettings::class.java)

    /** Length of what is trimmed: the clip's file, or the composition. */
    val videoDurationInNanoseconds: Long
        get() = part?.fileDuration ?: stateHandler?.getStateModel(VideoState::class.java)?.duration?.coerceAtLeast(0) ?: 0L

    /** Shortest length the trim may leave. */
    private val minimalLength: Long
        get() = part?.let { VideoSource.framesDurationInNano(1, it.source.fetchFormatInfo()?.frameRate ?: 30.0) }
            ?: trimSettings?.minimalVideoLength ?: 0L

    var startTimeInNanoseconds: Long
        get() = part?.trimStart ?: trimSettings?.clampedStartTime ?: 0L
        set(value) {
            val clip = part
            if (clip != null) {
                clip.trimStart = value.coerceIn(0L, (endTimeInNanoseconds - minimalLength).coerceAtLeast(0L))
            } else {
                trimSettings?.setStartTimeClamped(value.coerceAtLeast(0L))
            }
            invalidate()
        }

    var endTimeInNanoseconds: Long
        get() = part?.let { it.trimStart + it.duration } ?: trimSettings?.clampedEndTime ?: 0L
        set(value) {
            val clip = part
            if (clip != null) {
                clip.sourceDuration = value.coerceIn(clip.trimStart + minimalLength, clip.fileDuration.coerceAtLeast(clip.trimStart + minimalLength))
            } else {
                trimSettings?.updateEndTime(value.coerceAtMost(videoDurationInNanoseconds))
            }
            invalidate()
        }

    private val inset: Float get() = 12 * density

    private fun xOf(time: Long): Float {
        val duration = videoDurationInNanoseconds
        val usable = width - 2 * inset
        return if (duration <= 0) inset else inset + usable * (time.toDouble() / duration).toFloat().coerceIn(0f, 1f)
    }

    private fun timeOf(x: Float): Long {
        val usable = (width - 2 * inset).coerceAtLeast(1f)
        return (((x - inset) / usable).coerceIn(0f, 1f) * videoDurationInNanoseconds).toLong()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = height * 0.3f
        val bottom = height * 0.7f
        canvas.drawRect(inset, top, width - inset, bottom, barPaint)
        val startX = xOf(startTimeInNanoseconds)
        val endX = xOf(endTimeInNanoseconds)
        rangePaint.color = if (themeReader?.highlight == true) Color.rgb(24, 160, 251) else Color.LTGRAY
        canvas.drawRect(startX, top, endX, bottom, rangePaint)
        canvas.drawRect(startX - 3 * density, 0f, startX + 3 * density, height.toFloat(), handlePaint)
        canvas.drawRect(endX - 3 * density, 0f, endX + 3 * density, height.toFloat(), handlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val toStart = abs(event.x - xOf(startTimeInNanoseconds))
                val toEnd = abs(event.x - xOf(endTimeInNanoseconds))
                dragging = if (toStart <= toEnd) START else END
                parent?.requestDisallowInterceptTouchEvent(true)
                move(event.x)
            }
            MotionEvent.ACTION_MOVE -> move(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                move(event.x)
                dragging = NONE
            }
        }
        return true
    }

    private fun move(x: Float) {
        when (dragging) {
            START -> startTimeInNanoseconds = timeOf(x)
            END -> endTimeInNanoseconds = timeOf(x)
        }
    }

    companion object {
        private const val NONE = 0
        private const val START = 1
        private const val END = 2
    }
}
