// Stand-in for the editor SDK's composition part: one clip of the composition with its trim, placed on the timeline.
package composition

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource

interface VideoPart {
    val source: VideoSource
    val audioSource: AudioSource

    /** Nanoseconds cut from the start of the source. */
    var trimStart: Long

    /** Nanoseconds of the source used, counted from its start (so the trim end); -1 or less: the whole file. */
    var sourceDuration: Long

    /** Nanoseconds this part lasts on the timeline. */
    val duration: Long
    val previousEndTime: Long
    val endTime: Long
    val fileDuration: Long
    val previous: VideoPart?
    val next: VideoPart?
    val isModified: Boolean

    /** Start of this part on the timeline. */
    val startTime: Long get() = previousEndTime

    fun getVideoSource(): VideoSource = source

    /** [realTime] on the timeline, kept inside this part (wrapped around it if [loop]). */
    fun getTrimmedTimeFromRealTime(loop: Boolean, realTime: Long): Long = when {
        loop && duration > 0 -> startTime + Math.floorMod(realTime - startTime, duration)
        else -> realTime.coerceIn(startTime, maxOf(startTime, endTime))
    }

    fun addListener(listener: VideoPartListener)
    fun removeListener(listener: VideoPartListener)
    fun setNextPart(nextPart: VideoPart?)
    fun setPreviousPart(previousPart: VideoPart?)
    fun isLast(): Boolean
    fun toLocalTime(loop: Boolean, globalTime: Long): Long
    fun toGlobalTime(localTimelineTime: Long): Long
}
