/*
 * Base settings for an editor export: output folder, name and Uri, plus enum settings for output
 * mode, export format and output type, all read-only except the first three. exportMode and
 * exportType translate the mode and type enums into the output package's types, with every
 * unlisted value falling to a default branch. The companion's nameSanitizer replaces each
 * <pattern> tag in a file name with the current date, formatted by SimpleDateFormat under the US
 * locale.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import exportmodes.ExportFormat
import exportmodes.OutputMode
import exportmodes.OutputType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The parcel may be null; the no-argument constructor passes null.
 */
abstract class SaveSettings
constructor(parcel: Parcel?) :
    ImglySettings(parcel) {

    var outputFolder by ImglySettings.Setting(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )


    var outputName by ImglySettings.Setting(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    var outputUri by ImglySettings.Setting(
        null,
        Uri::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("AbstractSaveSettings.OUTPUT_URI"),
        null, null, null, null, null
    )

    // The default EXPORT_ALWAYS isn't listed in exportMode, so it yields WRITE_TO_MEMORY.
    val outputMode by ImglySettings.Setting(
        OutputMode.EXPORT_ALWAYS,
        OutputMode::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    val exportFormat by ImglySettings.Setting(
        ExportFormat.AUTO,
        ExportFormat::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    // The default TEMP falls to the else branch of exportType and yields EXPORT_TO_FILE.
    val outputTypeValue by ImglySettings.Setting(
        OutputType.TEMP, OutputType::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Whether the editor renders a result: from [outputMode]. */
    val exportMode: output.OutputMode
        get() = when (outputMode) {
            OutputMode.EXPORT_IF_NECESSARY -> output.OutputMode.EXPORT_IF_NEEDED
            OutputMode.EXPORT_ONLY_SETTINGS_LIST -> output.OutputMode.NOTHING
            else -> output.OutputMode.WRITE_TO_MEMORY
        }

    /** Where the editor writes its result: from [outputTypeValue]. */
    val exportType: output.ExportActionType
        get() = when (outputTypeValue) {
            OutputType.USER_URI -> output.ExportActionType.WRITE_TO_FILE
            OutputType.GALLERY -> output.ExportActionType.SAVE_IN_GALLERY
            else -> output.ExportActionType.EXPORT_TO_FILE
        }

    // Aliases of outputFolder and outputName.
    val folderName: String? get() = outputFolder

    val fileName: String? get() = outputName

    /**
     * @suppress
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any = super.clone()

    /**
     * @suppress
     */
    override fun isDefault() = false

    /**
     * @suppress
     */
    companion object {
        /**
         * Fixed locale for formatting output names, independent of the device's default locale.
         */
        val DEFAULT_LOCALE: Locale = Locale.US

        /** Same as [nameSanitizer]. */
        val DATA_FILE_NAME_TRANSFORM: (String) -> String get() = nameSanitizer

        // Replaces every <pattern> tag in the name with the current date formatted by that pattern.
        val nameSanitizer: (String) -> String = { name: String ->

            val tagRegex = Regex("[<]([^<]*)[>]")
            var match = tagRegex.find(name)

            if (match == null) {
                // A name without tags is returned unchanged.
                name
            } else {
                var lastEnd = 0
                val nameLength = name.length
                StringBuilder(nameLength).also { sb ->
                    do {
                        // Example: IMG_<yyyy>.jpg matches at 4..9, so IMG_ is copied and the tag
                        // becomes the four-digit year. lastEnd moves to 10, the missing next match
                        // ends the loop, and .jpg is appended as the tail.
                        sb.append(name, lastEnd, match!!.range.first)
                        // Each tag gets a new formatter and reads the clock anew; a tag that isn't
                        // a valid SimpleDateFormat pattern throws IllegalArgumentException.
                        sb.append(SimpleDateFormat(match!!.groupValues[1], DEFAULT_LOCALE).format(Date()))
                        lastEnd = match!!.range.last + 1
                        match = match!!.next()
                    } while (lastEnd < nameLength && match != null)

                    // Skipped when the last tag ends the name.
                    if (lastEnd < nameLength) {
                        sb.append(name, lastEnd, nameLength)
                    }
                }.toString()
            }
        }
    }

    /**
     * @suppress
     */
    constructor() : this(null)
}
