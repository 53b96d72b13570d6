// Stand-in for the editor SDK's ImageSource: an image from a resource or Uri decoded with BitmapFactory, or the
// thumbnail of a video (its first frame, decoded with jcodec).
package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import imagesizes.ImageSize
import mediatypes.getSourceType
import org.jcodec.api.FrameGrab
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.scale.ColorUtil
import sourcetypes.AppContextProvider

/**
 * Holds a Uri, a resource id or a VideoSource. The video form, used for thumbnails and audio
 * covers, decodes the first frame with jcodec, and the other forms go through BitmapFactory.
 * bounds decodes only the header and feeds the format, the size and the sample choice, so each of
 * those calls reopens the source. getBitmap doubles the sample size while both sides stay at or
 * above the request: 4000x3000 asked at 900x700 gives sample 4. isVideoFile looks up a resource's
 * file name to tell a video from an image. Drawables exist only for resource ids and use the
 * context given to setContextThemeWrapper, or else the app context.
 */
class ImageSource private constructor(
    private val uri: Uri?,
    private val resourceId: Int,
    private val video: VideoSource?
) : Parcelable {

    fun getResourceId(): Int = resourceId

    val imageFormat: ImageFileFormat
        get() {
            val type = bounds()?.outMimeType ?: return ImageFileFormat.UNSUPPORTED
            return when (type) {
                "image/png" -> ImageFileFormat.PNG
                "image/gif" -> ImageFileFormat.GIF
                "image/jpeg" -> ImageFileFormat.JPEG
                "image/webp" -> ImageFileFormat.WEBP
                else -> ImageFileFormat.UNSUPPORTED
            }
        }

    val isSupportedImage: Boolean get() = video == null && !isVideoFile() && imageFormat != ImageFileFormat.UNSUPPORTED

    /** The source is named or typed as a video file. */
    private fun isVideoFile(): Boolean {
        val resource = if (uri != null && uri.scheme == "android.resource") uri.lastPathSegment?.toIntOrNull() ?: 0 else resourceId
        if (resource != 0) {
            val name = try {
                android.util.TypedValue().also { AppContextProvider.getResources().getValue(resource, it, true) }.string?.toString()
            } catch (e: Exception) {
                null
            }
            return name != null && Uri.parse(name).getSourceType() == 2
        }
        return uri != null && uri.getSourceType() == 2
    }

    val size: ImageSize
        get() = video?.fetchFormatInfo()?.size ?: bounds()?.let { ImageSize(it.outWidth, it.outHeight) } ?: ImageSize.ZERO

    val bitmap: Bitmap? get() = getBitmap(-1, -1, false)

    /** The image scaled down to about [width] x [height] (-1: full size); null if it cannot be decoded. */
    fun getBitmap(width: Int, height: Int, @Suppress("UNUSED_PARAMETER") exact: Boolean): Bitmap? {
        if (video != null) return videoFrame(video)
        val options = BitmapFactory.Options()
        val size = bounds()
        if (size != null && width > 0 && height > 0) {
            var sample = 1
            while (size.outWidth / (sample * 2) >= width && size.outHeight / (sample * 2) >= height) sample *= 2
            options.inSampleSize = sample
        }
        return decode(options)
    }

    fun getDrawable(): Drawable? {
        val context = themeContext ?: AppContextProvider.getContext()
        return if (resourceId != 0) ContextCompat.getDrawable(context, resourceId) else null
    }

    private fun bounds(): BitmapFactory.Options? {
        if (video != null) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(options)
        return options.takeIf { it.outWidth > 0 || it.outMimeType != null }
    }

    /** The video's first frame, decoded with jcodec; null if it cannot be decoded. */
    private fun videoFrame(video: VideoSource): Bitmap? = try {
        val frame = FrameGrab.getFrameFromFile(video.getFile(), 0).cropped()
        val rgb = Picture.create(frame.width, frame.height, ColorSpace.RGB)
        ColorUtil.getTransform(frame.color, ColorSpace.RGB).transform(frame, rgb)
        val data = rgb.getPlaneData(0)
        val pixels = IntArray(frame.width * frame.height) { Color.rgb(data[3 * it] + 128, data[3 * it + 1] + 128, data[3 * it + 2] + 128) }
        Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888)
    } catch (e: Exception) {
        null
    }

    private fun decode(options: BitmapFactory.Options): Bitmap? {
        val context = AppContextProvider.getContext()
        return try {
            when {
                resourceId != 0 -> BitmapFactory.decodeResource(context.resources, resourceId, options)
                uri != null -> context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeInt(resourceId)
        dest.writeParcelable(video, flags)
    }

    companion object {
        private var themeContext: Context? = null

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(parcel: Parcel): ImageSource {
                @Suppress("DEPRECATION")
                val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
                val res = parcel.readInt()
                @Suppress("DEPRECATION")
                val video = parcel.readParcelable<VideoSource>(VideoSource::class.java.classLoader)
                return ImageSource(uri, res, video)
            }

            override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun create(resourceId: Int): ImageSource = ImageSource(null, resourceId, null)

        @JvmStatic
        fun create(uri: Uri): ImageSource = ImageSource(uri, 0, null)

        /** The cover of an audio source (none here: audio files carry no cover in this stand-in). */
        @JvmStatic
        fun create(audioSource: AudioSource): ImageSource = ImageSource(null, 0, audioSource.videoSource)

        @JvmStatic
        fun createVideoThumbnail(videoSource: VideoSource): ImageSource = ImageSource(null, 0, videoSource)

        /** The themed context drawables are resolved in. */
        @JvmStatic
        fun setContextThemeWrapper(context: Context?) {
            themeContext = context
        }
    }
}
