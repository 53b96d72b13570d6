/*
 * Reads a video's duration in milliseconds by running ffprobe synchronously through FFmpegKit's
 * native entry point. The run asks for JSON output of the format, streams and chapters. Session
 * fields are set before and after the call, and the output is parsed only on a zero return code.
 * The "format" object's duration, given in seconds, is then converted. A missing object, a missing
 * field or no parsed result gives null.
 */
package app.video

import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.google.android.gms.internal.firebase_auth_api.v9_2
import f3.f_2
import f3.i_2
import f3.k_2
import org.json.JSONObject
import java.util.Date

class VideoDurationFetcher(private val videoPath: String) {

    fun invokeSuspend(): Long? {
        val session = f_2(
            arrayOf(
                "-v", "error", "-hide_banner", "-print_format", "json", "-show_format",
                "-show_streams", "-show_chapters", "-i", videoPath
            )
        )
        session.h = k_2.RUNNING
        session.c = Date()
        val arguments = session.e
        try {
            // This call blocks the calling thread until ffprobe ends.
            val returnCodeValue = FFmpegKitConfig.nativeFFprobeExecute(session.a, arguments)
            session.i = i_2(returnCodeValue)
            session.h = k_2.COMPLETED
            session.d = Date()
            if (returnCodeValue == 0) {
                session.m = v9_2.o(session.e())
            }
        } catch (e: Exception) {
            session.j = h3.a_2.a(e)
            session.h = k_2.FAILED
            session.d = Date()
            Log.w(
                "ffmpeg-kit",
                String.format("Get media information execute failed: %s.%s", FFmpegKitConfig.a(arguments), h3.a_2.a(e))
            )
        }
        val mediaInformation = session.m ?: return null
        val format = (mediaInformation.d as JSONObject).optJSONObject("format")
        // A missing "format" object or "duration" key gives null here rather than an empty string.
        val duration = if (format == null || !format.has("duration")) null else format.optString("duration")
        // Seconds arrive as text, e.g. "12.345" becomes 12345 ms. A value that is not numeric
        // makes toFloat throw NumberFormatException.
        val timeInMilliseconds =
            duration?.toFloat()?.times(1000)?.toLong()
        return timeInMilliseconds
    }
}
