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
}
