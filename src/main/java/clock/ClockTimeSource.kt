/*
 * Gives the gap between a sync timestamp and the wall clock in nanoseconds; the value is negative
 * once the timestamp has passed.
 */
package clock

import app.time.TimeSource
import java.util.concurrent.TimeUnit

class ClockTimeSource(clock: TimeSource) : NanoTimeSource {
    private val clock: TimeSource = clock

    override fun remainingNanos(): Long {
        val current = clock.getTimeSinceLastSyncMs() - System.currentTimeMillis()
        return TimeUnit.MILLISECONDS.toNanos(current)
    }
}
