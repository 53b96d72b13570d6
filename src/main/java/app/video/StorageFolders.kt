/*
 * Builds the paths of a SwishLive folder and its Matchs and Capsules subfolders under the app's
 * external movies directory, and creates each folder on demand. Each public getter first makes
 * sure the parent exists, then makes its own folder. If a folder cannot be made, the getter logs
 * it and returns null.
 */
package app.video

import android.content.Context
import android.os.Environment
import logging.Logger
import java.io.File

class StorageFolders(context: Context) {
    /**
     * getExternalFilesDir can return null when shared storage is unavailable; the ?. passes that
     * null on, and the concatenation writes it as "null".
     */
    private val swishLiveFolder = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + "/SwishLive")
    private val matchsFolder = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + "/SwishLive/Matchs")
    private val capsulesFolder = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + "/SwishLive/Capsules")

    private fun getSwishLiveFolderPath(): File? {
        val swishLiveFolderPath = if (swishLiveFolder.exists()) swishLiveFolder
        else {
            // mkdir makes only the last element of the path and returns false when it cannot,
            // which this method turns into null.
            if (swishLiveFolder.mkdir()) swishLiveFolder
            else {
                Logger.instance.log("createSwishLiveFolder : Can't create folder.")
                null
            }
        }
        return swishLiveFolderPath
    }

    fun getMatchsFolderPath(): File? {
        // mkdir does not create parents, so the subfolder is only tried once SwishLive exists. A
        // null here returns null at once, and the log names only the parent.
        getSwishLiveFolderPath() ?: return null
        val matchFolderPath = if (matchsFolder.exists()) matchsFolder
        else {
            if (matchsFolder.mkdir()) matchsFolder
            else {
                Logger.instance.log("getMatchsFolderPath : Can't create folder.")
                null
            }
        }
        return matchFolderPath
    }

    fun getCapsulesFolderPath(): File? {
        // This is the same parent check as for Matchs, so a failure here is logged under the
        // parent method's message, not this one.
        getSwishLiveFolderPath() ?: return null
        val capsulesFolderPath = if (capsulesFolder.exists()) capsulesFolder
        else {
            if (capsulesFolder.mkdir()) capsulesFolder
            else {
                Logger.instance.log("getCapsulesFolderPath : Can't create folder.")
                null
            }
        }
        return capsulesFolderPath
    }
}
