/*
 * Holds video playback state: a play/pause flag, a TimeTracker whose range comes from the trim
 * settings or from a selected VideoPart, and a lazily read duration. play and pause first set the
 * flag, then update the tracker, then dispatch VIDEO_START or VIDEO_STOP. Selecting a part
 * registers this state as that part's listener, so later changes to the part reset the range.
 * Clearing the selection falls back to the trim range.
 */
package ly.img.android.pesdk.backend.model.state

import composition.VideoPart
import composition.VideoPartListener
import kotlin.concurrent.read
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.TimeTracker

open class VideoState : ImglyState(), VideoPartListener {

    val loadState by lazy { getOrCreateState(LoadState::class.java) }
    val trimSettings by lazy { getOrCreateState(TrimSettings::class.java) }
    val timeTracker = TimeTracker()
    private var videoPart: VideoPart? = null
    val isPlaying get() = playing
    private var autoPlay = true
    /**
     * Positive while a part supplies the range; updateRangeFromTrim only acts when this is zero or
     * negative.
     */
    private var partEnd = 0L
    private var presentationTime = 0L
    /**
     * -1 means not yet read; duration stays -1 and retries on the next read if there is no source
     * or no format info.
     */
    var cachedDuration = -1L
    val duration: Long
        get() {
            if (cachedDuration == -1L) {
                loadState.videoSource?.let {
                    it.fetchFormatInfo()?.let {
                        cachedDuration = it.durationInNano
                    }
                }
            }
            return cachedDuration
        }

    private var playing = true

    @Volatile
    var sourceReady = true

    var seeking = false

    internal var restored = false

    fun play() {
        playing = true
        updateTimeTracker()
        dispatchEvent("VideoState.VIDEO_START", false)
    }

    fun pause() {
        playing = false
        updateTimeTracker()
        dispatchEvent("VideoState.VIDEO_STOP", false)
    }

    internal fun updateTimeTracker() {
        // When playing and not seeking, this freezes the tracker once at its current time clamped
        // into the range. For example, time 12 with range 2..10 freezes at 10. Otherwise it sets
        // the tracker to its own current time.
        if (isPlaying && !seeking) {
            timeTracker.run {
                if (!isFrozen) {
                    val (start, end) = lock.read { Pair(rangeStart, rangeEnd) }
                    freezeTimeTracker(currentTime().coerceAtMost(end).coerceAtLeast(start))
                    isFrozen = true
                }
            }
        } else {
            timeTracker.setTime(timeTracker.currentTime())
        }
    }

    val time: Long
        get() = timeTracker.currentTime()

    internal fun updateRangeFromTrim() {
        if (partEnd <= 0) {
            val start = trimSettings.clampedStartTime
            val end = trimSettings.clampedEndTime
            timeTracker.setRange(start, end)
        }
    }

    fun setPresentationTime(microSeconds: Long) {
        if (presentationTime != microSeconds) {
            presentationTime = microSeconds
            dispatchEvent("VideoState.PRESENTATION_TIME", false)
        }
    }

    companion object {
        @JvmStatic
        fun resetPlaybackTime(state: VideoState) {
            // Same split as updateTimeTracker: while playing it freezes at 0, and while paused it
            // sets time 0 directly.
            if (state.isPlaying) {
                state.timeTracker.freezeTimeTracker(0)
                state.timeTracker.isFrozen = true
            } else {
                state.timeTracker.setTime(0)
            }
        }
    }

    // Reads the range from the currently selected part, not from the notifying one.
    override fun onPartChanged(part: VideoPart) {
        val currentPart = videoPart ?: return
        val start = currentPart.startTime
        partEnd = currentPart.endTime
        timeTracker.setRange(start, partEnd)
    }

    /** The part selected for trimming (null: the whole composition). */
    fun getVideoPart(): VideoPart? = videoPart

    fun setVideoPart(newPart: VideoPart?) {
        if (this.videoPart != newPart) {
            // Unregisters from the old part so that part's changes no longer move the range.
            videoPart?.removeListener(this)
            videoPart = newPart
            val timeTracker = timeTracker
            if (newPart != null) {
                newPart.addListener(this)
                onPartChanged(newPart)
                (if (timeTracker.isFrozen) 0 else newPart.startTime).let {
                    timeTracker.setOffset(it)
                }
            } else {
                // A negative partEnd hands range control back to updateRangeFromTrim.
                partEnd = -1
                timeTracker.setRange(trimSettings.clampedStartTime, trimSettings.clampedEndTime)
                timeTracker.setOffset(0)
            }
            dispatchEvent("VideoState.VIDEO_SELECTED", false)
        }
    }
}
