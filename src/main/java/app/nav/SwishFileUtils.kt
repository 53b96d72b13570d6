/*
 * Copies a file into the device's public Downloads folder and asks the media scanner to index it.
 * Below Android Q it writes directly to a path derived from the app's external files directory
 * using a file-channel transfer. From Q on it inserts a MediaStore Downloads row marked pending,
 * streams the bytes into the returned URI, then clears the pending flag so the entry becomes
 * visible. If the stream copy fails, the inserted row is deleted and the exception rethrown.
 */
package app.nav

import android.content.ContentValues
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Byte copying runs on Dispatchers.IO, but the MediaStore insert, update and duration lookup run
 * on the caller's dispatcher.
 */
suspend fun copyFileToDownloadFolder(context: Context, file: File) {
    // Storage root is the part of the app's external files path before "Android"
    val split: List<String>? =
        context.getExternalFilesDir(null)?.absolutePath?.split("Android")
    val sdCard = File(
        split?.first() + Environment.DIRECTORY_DOWNLOADS + "/" + file.name
    )

    // Older APIs allow direct writes to public storage; Q and later go through MediaStore.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val source = File(file.absolutePath)
        val destination = sdCard
        withContext(Dispatchers.IO) {
            // transferTo copies the whole source from position 0 in one call, and use closes both
            // channels even on failure.
            FileInputStream(source).channel.use { inStream ->
                FileOutputStream(destination).channel.use { outStream ->
                    inStream.transferTo(0, inStream.size(), outStream)
                }
            }
            destination
        }
        MediaScannerConnection.scanFile(
            context,
            arrayOf(sdCard.absolutePath), null
        ) { _, _ -> }
    } else {
        var videoUri: Uri? = null
        val mediaContentValues =
            ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, hence the
                // division, e.g. 1,234,567 ms becomes 1,234 s.
                put(
                    MediaStore.MediaColumns.DATE_ADDED,
                    System.currentTimeMillis() / 1000
                )
                put(
                    MediaStore.MediaColumns.DATE_TAKEN,
                    System.currentTimeMillis()
                )
                // IS_PENDING 1 keeps the row hidden from other apps until the copy completes.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
                put(MediaStore.MediaColumns.TITLE, file.name)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS
                )

                // Duration in milliseconds from the file's metadata. It is 0 when the file is
                // absent or the value is missing or non-numeric.
                put(
                    MediaStore.MediaColumns.DURATION,
                    if (file.exists()) {
                        MediaMetadataRetriever().apply {
                            setDataSource(
                                context,
                                Uri.parse(file.absolutePath)
                            )
                        }.let { metaDataRetriever ->
                            val duration = metaDataRetriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_DURATION
                            )
                            // Released before the value is returned so the native retriever is
                            // freed.
                            metaDataRetriever.release()
                            duration
                                ?.toLongOrNull()
                                ?: 0L
                        }
                    } else {
                        0L
                    }
                )

            }
        val resolver = context.applicationContext.contentResolver

        // insert can return null, in which case the copy, update and scan below are all skipped.
        videoUri =
            resolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                mediaContentValues
            )
        withContext(Dispatchers.IO) {
            videoUri?.let { uri ->
                try {
                    FileInputStream(file).use { inStream ->

                        val stream: OutputStream? =
                            resolver.openOutputStream(uri)

                        stream.use {
                            var len: Int
                            val buffer = ByteArray(4 * 1024)
                            // read returns -1 at end of input, and only len bytes are written, so
                            // a short final chunk carries no stale buffer bytes.
                            while (inStream.read(buffer)
                                    .also { len = it } != -1
                            ) {
                                stream?.write(buffer, 0, len)
                            }
                            stream?.flush()
                        }
                    }
                } catch (e: Exception) {
                    // Removes the half-written pending row before propagating the error.
                    resolver.delete(uri, null, null)
                    throw e
                }
            }
        }
        // Cleared so the update touches only IS_PENDING and leaves the earlier columns as
        // inserted.
        mediaContentValues.clear()
        mediaContentValues.put(
            MediaStore.MediaColumns.IS_PENDING, 0
        )
        videoUri?.let {
            resolver.update(
                it,
                mediaContentValues, null, null
            )
            MediaScannerConnection.scanFile(
                context,
                arrayOf(sdCard.absolutePath), null
            ) { _, _ -> }
        }
    }
}
