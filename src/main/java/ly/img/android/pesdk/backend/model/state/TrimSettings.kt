package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.clamp

import sourcetypes.ToolType

/**
 * Model class holding the video trimming settings.
 *
 * @property forceTrimMode The [ForceTrim] mode of the trim tool.
 *
 * @property isMuted Whether the video is muted.
 *
 * @property startTimeValue Nanoseconds start time of the video. Defaults to `0`.
 *
 * @property endTimeValue Nanoseconds end time of the video.
 * A value of `0` or less stands for the end of the video.
 *
 * @property minimalVideoLengthValue Nanoseconds minimal length of the video.
 * By default, the minimal video length is 500000000 nanoseconds.
 *
 * @property maximumVideoLengthInNanosecondsValue Nanoseconds maximum length of the video. By default, there is no limit.
 *
 * @param parcel A `Parcel` containing [ImglySettings] data.
 *
 * @constructor Creates an empty model holding the trimming settings.
 */
class TrimSettings constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * The [ForceTrim] mode of the trim tool.
     */
    var forceTrimMode by setting(ForceTrim.SILENT, toolType = ToolType.TRIM)
        private set

    /**
     * Whether the video is muted.
     */
    var isMuted by setting(false, tag = "TrimSettings.MUTE_STATE")

    /**
     * If `true`, a new end time is taken as it is and the start time is clamped to it.
     * If `false`, a new end time is clamped relative to the start time.
     */
    private var allowEndFrameShiftingValue by setting(false, tag = "TrimSettings.MUTE_STATE")

    private var startTimeValue by setting(0L, revertStrategy = RevertStrategy.PRIMITIVE, tag = "TrimSettings.START_TIME", toolType = ToolType.TRIM)
    /**
     * Any value of 0 or less stands for the end of the video.
     */
    private var endTimeValue by setting(-1L, revertStrategy = RevertStrategy.PRIMITIVE, tag = "TrimSettings.END_TIME", toolType = ToolType.TRIM)
    private var minimalVideoLengthValue by setting(500000000L, revertStrategy = RevertStrategy.PRIMITIVE, callOnValueChange = false, tag = "TrimSettings.MIN_TIME", toolType = ToolType.TRIM)
    private var maximumVideoLengthInNanosecondsValue by setting(-1L, revertStrategy = RevertStrategy.PRIMITIVE, callOnValueChange = false, tag = "TrimSettings.MAX_TIME", toolType = ToolType.TRIM)


    /**
     * [ForceTrim] - possible modes of the trim tool.
     */
    enum class ForceTrim {
        ALWAYS,

        SILENT,

        IF_NEEDED
    }

    /**
     * Maximum video length in nanoseconds, clamped between [minimalVideoLength] and [videoLength].
     * If no limit is set, this is the [videoLength].
     */
    val maximumVideoLength get() = maximumVideoLengthInNanosecondsValue.takeIf { it > 0 }?.clamp(minimalVideoLength, videoLength) ?: videoLength

    /**
     * Minimal video length in nanoseconds.
     *
     * @see TrimSettings
     */
    val minimalVideoLength get() = minimalVideoLengthValue

    /**
     * End time of the video, clamped to the minimal and maximum video length from the [startTime].
     */
    val clampedEndTime: Long
        get() {
            // A length of 0 or 1 counts as unknown, so only the minimal and maximum lengths bound
            // the end time.
            val videoLength = videoLength.takeIf { it > 1 } ?: Long.MAX_VALUE
            val startTime = startTime
            // Reading the end time can write it: with a maximum length set and no end time stored,
            // the full video length goes through updateEndTime, so the getter may change state.
            val unclampedEndTime = endTimeValue.takeIf { it > 0 } ?: this.videoLength.apply { if (maximumVideoLengthInNanosecondsValue != -1L) updateEndTime(this) }
            // Example: start 1 s, minimal 0.5 s, maximum 10 s, video 5 s gives a window of 1.5 s
            // to 5 s.
            val from = (startTime + minimalVideoLength).coerceAtMost(videoLength)
            val to = (startTime + maximumVideoLength).coerceAtMost(videoLength)
            return unclampedEndTime.clamp(from, to)
        }

    val clampedStartTime: Long
        get() {
            // The end time is resolved first, so the start is bounded to a window of minimal to
            // maximum length before it, never below 0.
            val endTime = clampedEndTime
            return startTime.clamp(
                    (endTime - maximumVideoLength).coerceAtLeast(0L),
                    (endTime - minimalVideoLength).coerceAtLeast(0)
            )
        }

    /**
     * Start time of the video.
     *
     * @see setStartTimeClamped
     */
    var startTime: Long
        get() = startTimeValue
        set(value) {
            startTimeValue = value
        }

    /**
     * The end time as set; 0 or less stands for the end of the video.
     */
    val endTime: Long get() = endTimeValue

    /**
     * Video length in nanoseconds.
     */
    val videoLength: Long get() = getStateModel(VideoState::class).duration

    /**
     * Sets a new [videoEndTime] without clamping it.
     */
    fun setEndTime(videoEndTime: Long) {
        endTimeValue = videoEndTime
    }

    internal fun updateEndTime(videoEndTime: Long) {
        when {
            // Zero or less means the end of the video, and it is only written when it differs from
            // the stored value.
            videoEndTime <= 0 -> if (endTimeValue != videoEndTime) setEndTime(videoEndTime)
            // With shifting allowed, the start is re-clamped against the current end before the
            // new end is stored unclamped.
            allowEndFrameShiftingValue -> {
                startTime = clampedStartTime
                setEndTime(videoEndTime)
            }
            else -> {
                // A negative video length leaves no upper cap here, unlike clampedEndTime, which
                // also treats 0 and 1 as unknown.
                setEndTime(videoEndTime.clamp(
                        (startTime + minimalVideoLength).coerceAtMost(videoLength.takeIf { it >= 0 } ?: Long.MAX_VALUE),
                        (startTime + maximumVideoLength).coerceAtMost(videoLength.takeIf { it >= 0 } ?: Long.MAX_VALUE)
                ))
            }
        }
    }

    /**
     * Sets a new video [videoStartTime] and clamps it to the [minimalVideoLength] and
     * [maximumVideoLength] if end frame shifting is not allowed.
     */
    fun setStartTimeClamped(videoStartTime: Long) {
        startTime = videoStartTime.let {
            // With shifting allowed, the start time is stored without clamping.
            if (allowEndFrameShiftingValue) it
            else {
                val endTime = clampedEndTime
                it.clamp(
                        (endTime - maximumVideoLength).coerceAtLeast(0),
                        (endTime - minimalVideoLength).coerceAtLeast(0)
                )
            }
        }
    }

    /**
     * A null tool type always counts as supported.
     */
    override fun isToolSupported(toolType: ToolType?): Boolean = if (toolType != null) {
        isSupported(toolType)
    } else {
        true
    }

    /**
     * @suppress
     */
    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrimSettings> = object : Parcelable.Creator<TrimSettings> {
            override fun createFromParcel(source: Parcel): TrimSettings = TrimSettings(source)

            override fun newArray(size: Int): Array<TrimSettings?> = arrayOfNulls(size)
        }
    }
}
