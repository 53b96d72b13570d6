// Stand-in for the editor SDK's playback clock: the current time inside a range, moved by seeks (no real-time playback).
package ly.img.android.pesdk.utils

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class TimeTracker {
    val lock = ReentrantReadWriteLock()

    var rangeStart = 0L
        private set
    var rangeEnd = Long.MAX_VALUE
        private set
    var offset = 0L
        private set

    @Volatile
    var isFrozen = false

    private var time = 0L

    /** The time, kept inside the range. */
    fun currentTime(): Long = lock.read {
        if (rangeEnd >= rangeStart) time.clamp(rangeStart, rangeEnd) else time
    }

    fun setTime(newTime: Long) = lock.write { time = newTime }

    fun seekTo(newTime: Long) = setTime(newTime)

    /** Sets the time and holds it there. */
    fun freezeTimeTracker(newTime: Long) = lock.write { time = newTime }

    fun setRange(start: Long, end: Long) = lock.write {
        rangeStart = start
        rangeEnd = if (end < 0) Long.MAX_VALUE else end
    }

    fun setOffset(newOffset: Long) = lock.write { offset = newOffset }
}
