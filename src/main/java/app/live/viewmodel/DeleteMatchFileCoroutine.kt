package app.live.viewmodel

import logging.Logger
import com.velvetro.swishLive.service.RtpService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Deletes the local match file on the IO dispatcher if it exists.
 */
internal suspend fun DeleteMatchFileCoroutine() {
        // Only an existing file is deleted, and any exception is logged rather than thrown.
        try {
            val file = File(RtpService.lastRecordingPath)
            if (file.exists())
                withContext(Dispatchers.IO) {
                    DeleteFileCoroutine(file)
                }
        } catch (e: Exception) {
            Logger.error("Couldn't delete match file " + e.message)
        }
    }
