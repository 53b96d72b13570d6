/*
 * Opens a MediaMuxer for a Uri and coordinates the encoder tracks that write into it. On Android O
 * and later the muxer gets a read-write file descriptor from the content resolver. On older
 * versions it gets a file path resolved from the Uri, or a temp file when no path is found.
 * Encoders register in tracks and call addTrack once their format is known, and the muxer starts
 * only after every registered track is added. finish stops the muxer and, in temp-file mode,
 * copies the result to the Uri.
 */
package audiocodec

import android.content.ContentUris
import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.o_2
import java.io.File
import java.io.OutputStream
import java.nio.ByteBuffer
import sourcetypes.AppContextProvider
import streams.StreamUtils

class MediaMuxerWrapper(
  val outputUri: Uri,
  outputFormat: Int
) {
  val muxer: MediaMuxer

  /**
   * addTrack writes this under its lock, but encoder threads poll it without that lock until it
   * becomes true, so it is volatile.
   */
  @Volatile
  internal var muxerStarted = false
  private var addedTrackCount = 0
  /**
   * Each SampleEncoder constructor adds itself here, so the size is the number of addTrack calls
   * needed before the muxer starts.
   */
  val tracks = arrayListOf<SampleEncoder>()
  private var tempFile: File? = null
  /**
   * Stays open for the muxer's whole lifetime and is closed in finish.
   */
  private var parcelFileDescriptor: ParcelFileDescriptor? = null

  init {

    muxer = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      parcelFileDescriptor = AppContextProvider.getAppContext().contentResolver
        .openFileDescriptor(outputUri, "rw")
      val fileDescriptor = parcelFileDescriptor?.fileDescriptor!!
      MediaMuxer(fileDescriptor, outputFormat)
    } else {

      val ctx = AppContextProvider.getAppContext()

      val path = resolvePath(ctx)

      if (path == null) {
        // If there is no write permission so try to create a temp file
        Log.e("MediaMuxer", "No write permission. The copy mode is active now and export needs more time.")

        tempFile = File.createTempFile("video_", null)
        MediaMuxer(tempFile!!.path, outputFormat)
      } else {
        // Any file already at the path is deleted before the muxer writes to it.
        File(path).apply {
          delete()
        }
        MediaMuxer(path, outputFormat)
      }
    }
  }

  private fun resolvePath(ctx: Context): String? {
    // For example, the external-storage document id "primary:Movies/a.mp4" gives the external
    // storage directory plus "/Movies/a.mp4". Non-primary volumes and unknown authorities give
    // null, which selects temp-file mode.
    return if (DocumentsContract.isDocumentUri(ctx, outputUri)) {
      when (outputUri.authority ?: return null) {
        "com.android.externalstorage.documents" -> {
          val docId = DocumentsContract.getDocumentId(outputUri)
          val split = docId.split(":")
          val type = split[0]
          (if ("primary".equals(type, ignoreCase = true)) {
            Environment.getExternalStorageDirectory().toString() + File.separator + split[1]
          } else {
            null
          })
        }
        "com.android.providers.downloads.documents" -> {
          val docId = DocumentsContract.getDocumentId(outputUri)
          var uri: Uri = Uri.parse("content://downloads/public_downloads")
          uri = ContentUris.withAppendedId(uri, docId.toLong())
          o_2.h(ctx, uri, null, null)
        }
        "com.android.providers.media.documents" -> {
          val docId = DocumentsContract.getDocumentId(outputUri)
          val split = docId.split(":")
          val type = split[0]
          val selection = "_id=?"
          val selectionArgs = arrayOf(split[1])
          val contentUri: Uri = when (type) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> throw IllegalArgumentException("Type not supported.")
          }
          o_2.h(ctx, contentUri, selection, selectionArgs)
        }
        else -> null
      }
    } else {
      val scheme = outputUri.scheme
      // A file Uri, or one with no scheme, uses its path directly. Any other scheme gives null.
      when {
        "content".equals(scheme, ignoreCase = true) -> o_2.h(ctx, outputUri, null, null)
        "file".equals(scheme, ignoreCase = true) -> outputUri.path
        scheme == null -> outputUri.path
        else -> null
      }
    }
  }

  /**
   * Example with two registered tracks: the first call raises the count to 1 and only returns the
   * index. The second call raises it to 2, starts the muxer and sets muxerStarted. A MediaMuxer
   * that has already started throws IllegalStateException here, and it is rethrown.
   */
  @Synchronized
  fun addTrack(mediaFormat: MediaFormat): Int {
    try {
      return muxer.addTrack(mediaFormat).also {
        addedTrackCount++
        if (addedTrackCount == tracks.size) {
          muxer.start()
          // Encoder threads wait until the muxer has been started.
          muxerStarted = true
        }
      }
    } catch (illegalStateException: IllegalStateException) {
      throw IllegalStateException()
    }
  }

  /**
   * Any exception from the muxer is printed and rethrown as an IllegalStateException to the
   * encoder loop or to pullSample.
   */
  fun writeSample(trackIndex: Int, byteBuf: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
    try {
      this.muxer.writeSampleData(trackIndex, byteBuf, bufferInfo)
    } catch (illegalStateException: Exception) {
      illegalStateException.printStackTrace()
      throw IllegalStateException()
    }
  }

  /**
   * release and closing the descriptor run even when stop throws. Every Exception is caught, so
   * finish itself never throws one.
   */
  internal fun finish() {
    try {
      try {
        muxer.stop()
      } finally {
        muxer.release()
        parcelFileDescriptor?.close()
      }
      // Only temp-file mode continues past here. The temp file is deleted only after a successful
      // copy, and it stays on disk if no output stream can be opened.
      val file = tempFile ?: return
      val ctx = AppContextProvider.getAppContext()

      // Copy the temp file to the output uri.
      val out: OutputStream? = try {
        ctx.contentResolver.openOutputStream(outputUri)
      } catch (e: Exception) {
        return
      }

      try {
        out.use { stream ->
          file.inputStream().use { input ->
            StreamUtils.copy(input, stream)
          }
        }
        file.delete()
      } catch (exception: Exception) {
      }
    } catch (exception: Exception) {
    }
  }
}
