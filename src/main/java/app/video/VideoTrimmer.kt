/*
 * Cuts a segment out of a video into a new MP4 in the Capsules folder. It runs FFmpeg with the
 * video and audio streams copied instead of re-encoded. The command is built as one string, then
 * split into arguments by a small quote-aware tokenizer and run synchronously, both on the IO
 * dispatcher. The return code then picks success with the new path, a cancel, or a failure whose
 * message is both logged and returned.
 */
package app.video

import logging.Logger
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.velvetro.swishLive.SwishApplication
import com.arthenica.ffmpegkit.FFmpegSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import java.util.Date

class VideoTrimmer {

    private val folders = StorageFolders(SwishApplication.instance.applicationContext)

    suspend fun trim(videoPath: String, timestartUs: String, timeendUs: String): Result<String> {
        val time = Date().time
        val folder = folders.getCapsulesFolderPath()
        // The millisecond timestamp keeps output names apart for calls made at different
        // milliseconds.
        val newVideoPath = folder?.absolutePath + "/output" + time + ".mp4"
        // -y overwrites an existing output file. Both paths are wrapped in double quotes so that
        // spaces in them survive the split below. The two times are passed unchanged to -ss and
        // -to.
        val command = "-y -i \"$videoPath\" -ss $timestartUs -to $timeendUs -preset ultrafast -c:v copy -c:a copy \"$newVideoPath\""
        val session = withContext(Dispatchers.IO) {
            // Split the command line into arguments; quotes not preceded by a backslash group spaces
            val arguments = ArrayList<String>()
            var currentArgument = StringBuilder()
            var singleQuoteStarted = false
            var doubleQuoteStarted = false
            for (i in command.indices) {
                val previousChar: Char? = if (i > 0) command[i - 1] else null
                val currentChar = command[i]
                // Outside quotes, a space ends the current argument. Runs of spaces add no empty
                // arguments, because an empty builder is never added.
                if (currentChar == ' ') {
                    if (!singleQuoteStarted && !doubleQuoteStarted) {
                        if (currentArgument.isNotEmpty()) {
                            arguments.add(currentArgument.toString())
                            currentArgument = StringBuilder()
                        }
                    } else {
                        currentArgument.append(currentChar)
                    }
                } else if (currentChar == '\'' && (previousChar == null || previousChar != '\\')) {
                    if (singleQuoteStarted) {
                        singleQuoteStarted = false
                    } else if (doubleQuoteStarted) {
                        currentArgument.append(currentChar)
                    } else {
                        singleQuoteStarted = true
                    }
                } else if (currentChar == '"' && (previousChar == null || previousChar != '\\')) {
                    if (doubleQuoteStarted) {
                        doubleQuoteStarted = false
                    } else if (singleQuoteStarted) {
                        currentArgument.append(currentChar)
                    } else {
                        doubleQuoteStarted = true
                    }
                } else {
                    currentArgument.append(currentChar)
                }
            }
            // The last argument has no trailing space to close it, so it is added here.
            if (currentArgument.isNotEmpty()) {
                arguments.add(currentArgument.toString())
            }
            val ffmpegSession = FFmpegSession.create(arguments.toTypedArray())
            // This blocks until FFmpeg ends. The session is returned from withContext so its
            // return code can be read afterwards.
            FFmpegKitConfig.ffmpegExecute(ffmpegSession)
            ffmpegSession
        }
        val returnCode = session.returnCode
        // A null return code also falls to the failure branch, whose message carries the state and
        // session.failStackTrace.
        return when {
            returnCode != null && returnCode.value == 0 -> { // SUCCESS
                SuccessResult(newVideoPath)
            }
            // In FFmpegKit, 255 is the return code for a cancelled run.
            returnCode != null && returnCode.value == 255 -> { // CANCEL
                Logger.instance.log("VideoEditorService.trim : Command execution cancelled by user.")
                ErrorResult(null, "Command execution cancelled by user.")
            }
            else -> { // FAILURE
                val message = String.format(
                    "Command failed with state %s and rc %s.%s",
                    session.state,
                    returnCode,
                    session.failStackTrace
                )
                Logger.instance.log(message)
                ErrorResult(null, "Error : $message.")
            }
        }
    }
}
