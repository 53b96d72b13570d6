/*
 * Replaces a regex match with the current date, formatted by the pattern that its first capture
 * group holds.
 */
package ly.img.android.pesdk.backend.model.state

import java.text.SimpleDateFormat
import java.util.Date

object DateFormatter : (MatchResult) -> CharSequence {

    override fun invoke(match: MatchResult): CharSequence {
        // A match without capture groups yields an empty string.
        val format: String = if (match.groupValues.size > 1) match.groupValues[1] else return ""
        val dateFormatter = SimpleDateFormat(format, SaveSettings.DEFAULT_LOCALE)

        val date = Date()

        return dateFormatter.format(date)
    }

}
