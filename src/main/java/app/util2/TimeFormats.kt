/*
 * Splits a count of seconds into whole minutes and leftover seconds for "mm:ss" (minutes not
 * capped at 59), and a count of milliseconds into "hh:mm:ss".
 */
package app.util2

import java.util.concurrent.TimeUnit

/**
 * The live timer's and the capsules' time texts.
 */
object SerialUtils {
    @JvmStatic
    fun formatMinutesSeconds(timeRemaining: Long): String =
        splitMinutesSeconds(timeRemaining).let { pair ->
            "%02d:%02d".format(pair.first, pair.second)
        }

    /** Splits a duration in seconds into whole minutes and the remaining seconds. */
    @JvmStatic
    fun splitMinutesSeconds(timeRemaining: Long): Pair<Long, Long> {
        // Seconds become milliseconds so one TimeUnit does both splits: 125 gives 125000 ms, 2
        // minutes, 125 - 120 = 5 seconds, "02:05".
        val millis = timeRemaining * 1000
        val unit = TimeUnit.MILLISECONDS
        val minutes = unit.toMinutes(millis)
        val seconds = unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis))
        return Pair(minutes, seconds)
    }

    @JvmStatic
    fun formatHoursMinutesSeconds(timeRemaining: Long): String {
        // Unlike formatMinutesSeconds, the input here is milliseconds: 3723000 gives 1 hour,
        // 123000 ms left, 2 minutes, 3 seconds, "01:02:03".
        val unit = TimeUnit.MILLISECONDS
        val hours = unit.toHours(timeRemaining)
        val rest = timeRemaining - TimeUnit.HOURS.toMillis(hours)
        val minutes = unit.toMinutes(rest)
        val seconds = unit.toSeconds(rest - TimeUnit.MINUTES.toMillis(minutes))
        return "%02d:%02d:%02d".format(hours, minutes, seconds)
    }
}
