package app.util2

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats a time in milliseconds with the pattern, in the default locale and time zone.
 */
fun formatDate(format: String, netDate: Long): String =
    SimpleDateFormat(format, Locale.getDefault()).format(Date(netDate))

/**
 * Reads this text with inputFormat and writes it again with outputFormat; text that does not
 * match inputFormat comes back unchanged.
 */
fun String.reformat(outputFormat: String, inputFormat: String): String {
    val date = try {
        SimpleDateFormat(inputFormat, Locale.getDefault()).parse(this)
    } catch (e: ParseException) {
        null
    } ?: return this
    return SimpleDateFormat(outputFormat, Locale.getDefault()).format(date)
}

/**
 * The same helpers under the static names some screens call them by.
 */
object DateFormatUtils {
    @JvmStatic
    fun reformat(date: String, outputFormat: String, inputFormat: String): String =
        date.reformat(outputFormat, inputFormat)

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = FragmentNavigation.findNavController(fragment)

    /**
     * Reads a "mm:ss" timer text (minutes not capped) back to its count of seconds; null or any
     * other text gives 0.
     */
    @JvmStatic
    fun parseTimer(timer: String?): Long {
        val parts = timer?.split(":") ?: return 0L
        if (parts.size != 2) return 0L
        val minutes = parts[0].toLongOrNull() ?: return 0L
        val seconds = parts[1].toLongOrNull() ?: return 0L
        return minutes * 60 + seconds
    }

}
