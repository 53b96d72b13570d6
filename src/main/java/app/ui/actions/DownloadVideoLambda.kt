/*
 * Copies the clip file named by the fragment's fileUrl argument into the download folder, with
 * toasts at start and end and a toast carrying the error message if the copy fails.
 */
package app.ui.actions

import android.widget.Toast
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment
import app.nav.copyFileToDownloadFolder
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import logging.Logger

suspend fun ClipsMountResultFragment.downloadVideo() {
    // Without a context the function returns before any toast.
    val context = context ?: return

    Toast.makeText(context, R.string.clips_mount_download_started, Toast.LENGTH_SHORT).show()

    try {
        // A missing argument throws FileNotFoundException, an IOException, so the catch below
        // handles it.
        val filePath = arguments?.getString("fileUrl") ?: throw FileNotFoundException()
        val file = File(filePath)
        copyFileToDownloadFolder(context, file)
        Toast.makeText(context, context.getString(R.string.clips_downloaded), Toast.LENGTH_SHORT)
            .show()
        Toast.makeText(context, R.string.clips_mount_download_completed, Toast.LENGTH_SHORT).show()
    } catch (e: IOException) {
        Logger.instance.error(e)
        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
    }
}
