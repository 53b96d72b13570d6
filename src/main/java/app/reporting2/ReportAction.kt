/*
 * Bundles several single-method callbacks in one class, and mode decides what onResult does. parse
 * turns a JSON object into a FileEntry, accept and apply adapt objects for disposal and for cursor
 * reads, and valueFor names the device form factor. In mode 0, onResult installs the report
 * feature checks, one of which is a new ReportAction in mode 1. In that mode a later onResult
 * gathers the stored error logs, sorts them and sends at most 1000 through ReportFiles.
 */
package app.reporting2

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import crash.ReportJson
import app.reporting.ErrorLogFilenameFilter
import app.reporting.ErrorReport
import app.reporting.ReportTimeComparator
import app.reporting.ValidReportCleaner
import features.FeatureCheck
import features.FeatureChecks
import features.Features
import features.Restrictions
import instrument.ReportFiles
import media.Disposer
import org.json.JSONArray
import platform.ContextValueProvider
import report.FileEntry
import storage.EventStore
import java.io.File
import java.io.IOException

class ReportAction(@JvmField val mode: Int) : Features.FileEntryReader, Disposer, EventStore.OptInListener, ReportJson.FileEntryReader, ContextValueProvider {
    /**
     * Keys may arrive in any order, and unknown keys are skipped with skipValue. Required fields
     * are checked only after endObject, so the reader is left past the whole object either way.
     */
    @Throws(IOException::class)
    override fun parse(jsonReader: JsonReader): FileEntry {
        val encoder = ReportJson.encoder
        jsonReader.beginObject()
        var filename: String? = null
        var contents: ByteArray? = null
        while (jsonReader.hasNext()) {
            val nextName = jsonReader.nextName()
            when (nextName) {
                "filename" -> {
                    filename = jsonReader.nextString()
                    if (filename == null) {
                        throw NullPointerException("Null filename")
                    }
                }
                "contents" -> {
                    // Contents arrive as a Base64 string and are kept in decoded form.
                    val decode = Base64.decode(jsonReader.nextString(), 2)
                    if (decode == null) {
                        throw NullPointerException("Null contents")
                    }
                    contents = decode
                }
                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        // Collects every missing field name, so an object with neither field fails with "Missing
        // required properties: filename contents".
        var string = ""
        if (filename == null) {
            string += " filename"
        }
        if (contents == null) {
            string += " contents"
        }
        if (string.isEmpty()) {
            return FileEntry(filename, contents)
        }
        throw IllegalStateException("Missing required properties:" + string)
    }

    /**
     * Any argument of another type fails the cast with ClassCastException.
     */
    override fun accept(obj: Any?) {
        (obj as com.google.android.exoplayer2.source.p.b_2).b.release()
    }

    override fun apply(obj: Any?): Any? {
        // Expects the cursor to already be on a row and returns its first column as a long.
        return (obj as Cursor).getLong(0)
    }

    override fun valueFor(context: Context): String {
        val sdkInt = Build.VERSION.SDK_INT
        // The checks run in order, so a device reporting several of these features gets the first
        // match. The embedded check runs only from API 26, and anything else gets an empty string.
        return when {
            context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
            context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
            context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
            sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
            else -> ""
        }
    }

    override fun onResult(enabled: Boolean) {
        // Mode 0 registers the report features; any other mode uploads the stored error reports.
        when (mode) {
            // Installs checks only when the result is enabled and SdkSettings is enabled. The
            // error-report check gets a ReportAction in mode 1, so its own onResult takes the
            // upload branch below.
            0 -> if (enabled && SdkSettings.isEnabled()) {
                val features = Features.instance
                val crashReport: Features.Feature = Features.Feature.CrashReport
                val crashCallback = com.revenuecat.purchases.a_2()
                FeatureChecks.reinstall(FeatureCheck(crashCallback, crashReport))
                val errorReport: Features.Feature = Features.Feature.ErrorReport
                val errorCallback = ReportAction(1)
                FeatureChecks.reinstall(FeatureCheck(errorCallback, errorReport))
                val anrReport: Features.Feature = Features.Feature.AnrReport
                val anrCallback = ReportTask(1)
                FeatureChecks.reinstall(FeatureCheck(anrCallback, anrReport))
            }
            else -> if (enabled) {
                val runtime = SdkRuntime.instance
                if (SdkSettings.isEnabled() && !Restrictions.isRestricted()) {
                    val reportDir = ReportFiles.reportDir()
                    // A missing report directory gives an empty array, and sendReports is then
                    // still called with an empty JSON array.
                    val files: Array<File> = if (reportDir == null) arrayOf() else reportDir.listFiles(ErrorLogFilenameFilter())
                    val list: ArrayList<ErrorReport> = ArrayList<ErrorReport>()
                    val length = files.size
                    for (i in 0 until length) {
                        val entry = ErrorReport(files[i])
                        // Files whose parsed message or timestamp is null are dropped before
                        // sorting.
                        if (entry.message != null && entry.timestamp != null) {
                            list.add(entry)
                        }
                    }
                    list.sortWith(ReportTimeComparator())
                    val jsonArray = JSONArray()
                    var j = 0
                    // Only the first 1000 reports in ReportTimeComparator order are sent, but
                    // ValidReportCleaner receives the full list, including any reports past that
                    // limit.
                    while (j < list.size && j < 1000) {
                        jsonArray.put(list[j])
                        j++
                    }
                    ReportFiles.sendReports("error_reports", jsonArray, ValidReportCleaner(list))
                }
            }
        }
    }
}
