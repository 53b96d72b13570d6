/*
 * Accepts only file names such as error_log_12.json, meaning the prefix, then one or more digits,
 * then a json ending.
 */
package app.reporting

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Pattern

class ErrorLogFilenameFilter : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        val pattern = String.format("^%s[0-9]+.json$", "error_log_")
        return Pattern.compile(pattern).matcher(name).matches()
    }
}
