// Stand-in for the editor SDK's VideoSource: a video file, content Uri or raw resource; its format (duration, size,
// frame rate) is read from the MP4 header with the mp4parser library, and a local file of it is kept for the export.
package ly.img.android.pesdk.backend.decoder

import android.content.ContentResolver
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import imagesizes.ImageSize
import java.io.File
import java.io.IOException
import kotlin.math.roundToLong
import org.mp4parser.IsoFile
import org.mp4parser.boxes.iso14496.part12.TrackBox
import org.mp4parser.support.Matrix
import sourcetypes.AppContextProvider

/**
 * Names a video by Uri or raw resource id, and equality, hashing and the parcel use only those
 * two. getFile returns the path of a Uri with no scheme or a file scheme as it is. Other Uris and
 * resources are copied into the cache directory under a name made from the Uri string's hash or
 * the id, and that copy is reused while it is non-empty. fetchFormatInfo reads the header once per
 * instance under its lock and keeps the result, even null. readFormat takes the duration from the
 * movie header, and the size, rotation and frame rate from the first video track with a width. The
 * rate is the sample count times the timescale over the duration: 250 samples at timescale 1000
 * over 10000 give 25, and 30 is used when no rate is found.
 */
class VideoSource private constructor(private val uri: Uri?, private val resourceId: Int) : Parcelable {

    enum class SOURCE_TYPE { EMPTY, URI, RESOURCE }

    /** What the MP4 header tells about the video. */
    class FormatInfo(
        val durationInNano: Long,
        val frameRate: Double,
        val width: Int,
        val height: Int,
        val rotation: Int,
        val hasAudio: Boolean
    ) {
        val rotatedSize: ImageSize get() = if (rotation % 180 == 0) ImageSize(width, height) else ImageSize(height, width)
        val size: ImageSize get() = ImageSize(width, height)
    }

    @Transient
    private var formatInfo: FormatInfo? = null

    @Transient
    private var formatRead = false

    val sourceType: SOURCE_TYPE
        get() = when {
            uri != null -> SOURCE_TYPE.URI
            resourceId != 0 -> SOURCE_TYPE.RESOURCE
            else -> SOURCE_TYPE.EMPTY
        }

    val resourceIdOrZero: Int get() = resourceId

    fun getSourceAsUri(): Uri? = uri ?: if (resourceId != 0) {
        val context = AppContextProvider.getContext()
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resourceId)
    } else null

    fun getThumbnailImageSource(): ImageSource = ImageSource.createVideoThumbnail(this)

    /** The format of the video, or null if it is no readable MP4. */
    @Synchronized
    fun fetchFormatInfo(): FormatInfo? {
        if (!formatRead) {
            formatRead = true
            formatInfo = try {
                readFormat(getFile())
            } catch (e: IOException) {
                null
            } catch (e: RuntimeException) {
                null
            }
        }
        return formatInfo
    }

    /** A local file holding the video (a cache copy for resources and content Uris). */
    @Throws(IOException::class)
    fun getFile(): File {
        val context = AppContextProvider.getContext()
        if (uri != null && (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE)) {
            return File(uri.path ?: throw IOException("No path in $uri"))
        }
        val name = if (uri != null) "imgly_uri_" + Integer.toHexString(uri.toString().hashCode()) + ".mp4"
        else "imgly_res_$resourceId.mp4"
        val cached = File(context.cacheDir, name)
        if (!cached.exists() || cached.length() == 0L) {
            val input = if (uri != null) context.contentResolver.openInputStream(uri)
            else context.resources.openRawResource(resourceId)
            input ?: throw IOException("Cannot open $this")
            input.use { source -> cached.outputStream().use { source.copyTo(it) } }
        }
        return cached
    }

    override fun equals(other: Any?): Boolean =
        other is VideoSource && other.uri == uri && other.resourceId == resourceId

    override fun hashCode(): Int = (uri?.hashCode() ?: 0) * 31 + resourceId

    override fun toString(): String = "VideoSource(${uri ?: "resource $resourceId"})"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeInt(resourceId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSource> {
            override fun createFromParcel(parcel: Parcel): VideoSource {
                @Suppress("DEPRECATION")
                val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
                return VideoSource(uri, parcel.readInt())
            }

            override fun newArray(size: Int): Array<VideoSource?> = arrayOfNulls(size)
        }

        @JvmField
        val Companion_2 = this

        @JvmStatic
        fun create(uri: Uri): VideoSource = VideoSource(uri, 0)

        @JvmStatic
        fun create(resourceId: Int): VideoSource = VideoSource(null, resourceId)

        /** Nanoseconds of [frames] frames at [frameRate]. */
        @JvmStatic
        fun framesDurationInNano(frames: Int, frameRate: Double): Long = (frames * 1_000_000_000.0 / frameRate).roundToLong()

        /** Whole frames within [durationInNano] at [frameRate]. */
        @JvmStatic
        fun durationInNanoToFrame(durationInNano: Long, frameRate: Double): Int = (durationInNano * frameRate / 1_000_000_000.0).toInt()

        /** [durationInNano] rounded to whole microseconds, the time base of presentation times. */
        @JvmStatic
        fun durationSnapToFrame(durationInNano: Long): Long = (durationInNano / 1000.0).roundToLong() * 1000

        @Throws(IOException::class)
        private fun readFormat(file: File): FormatInfo? {
            if (!file.isFile || file.length() < 8) return null
            IsoFile(file).use { iso ->
                val movie = iso.movieBox ?: return null
                val header = movie.movieHeaderBox ?: return null
                if (header.timescale <= 0) return null
                val duration = header.duration * 1_000_000_000L / header.timescale
                var width = 0
                var height = 0
                var rotation = 0
                var frameRate = 0.0
                var hasAudio = false
                for (track in movie.getBoxes(TrackBox::class.java)) {
                    val handler = track.mediaBox?.handlerBox?.handlerType
                    if (handler == "soun") hasAudio = true
                    if (handler == "vide" && width == 0) {
                        val trackHeader = track.trackHeaderBox
                        width = trackHeader.width.toInt()
                        height = trackHeader.height.toInt()
                        val matrix = trackHeader.matrix
                        rotation = when (matrix) {
                            Matrix.ROTATE_90 -> 90
                            Matrix.ROTATE_180 -> 180
                            Matrix.ROTATE_270 -> 270
                            else -> 0
                        }
                        val mediaHeader = track.mediaBox.mediaHeaderBox
                        val samples = track.sampleTableBox?.sampleSizeBox?.sampleCount ?: 0
                        if (mediaHeader.duration > 0) frameRate = samples * mediaHeader.timescale.toDouble() / mediaHeader.duration
                    }
                }
                return FormatInfo(duration, if (frameRate > 0) frameRate else 30.0, width, height, rotation, hasAudio)
            }
        }
    }
}
