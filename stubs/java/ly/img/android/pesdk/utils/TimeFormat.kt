// Stand-in for the editor SDK's duration text: m:ss (h:mm:ss from an hour), with tenths below ten seconds.
package ly.img.android.pesdk.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeFormat {
    @JvmStatic
    fun formatDuration(duration: Long, unit: TimeUnit): String {
        val millis = unit.toMillis(duration)
        val hours = millis / 3_600_000
        val minutes = (millis / 60_000) % 60
        val seconds = (millis / 1000) % 60
        return when {
            hours > 0 -> String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            millis < 10_000 -> String.format(Locale.US, "%d:%02d.%d", minutes, seconds, (millis / 100) % 10)
            else -> String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
