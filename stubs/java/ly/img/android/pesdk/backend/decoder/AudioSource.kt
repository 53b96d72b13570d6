// Stand-in for the editor SDK's AudioSource: the sound of a video or audio file (format read from its MP4 header);
// no decoder here.
package ly.img.android.pesdk.backend.decoder

import android.os.Parcel
import android.os.Parcelable
import java.nio.ByteOrder

/**
 * Wraps a VideoSource and reads sound only from its MP4 header. Format info exists only when an
 * audio track is listed, metadata is always empty, and the parcel carries just the VideoSource.
 */
class AudioSource private constructor(val videoSource: VideoSource?) : Parcelable {

    class FormatInfo(val durationInNano: Long) {
        /** Whole seconds. */
        val durationInSeconds: Int get() = (durationInNano / 1_000_000_000L).toInt()
    }

    class Metadata(val title: String?, val artist: String?, val cover: ImageSource?)

    fun fetchFormatInfo(): FormatInfo? = videoSource?.fetchFormatInfo()?.takeIf { it.hasAudio }?.let { FormatInfo(it.durationInNano) }

    fun fetchMetadata(): Metadata = Metadata(null, null, null)

    fun hasAudio(): Boolean = fetchFormatInfo() != null

    override fun equals(other: Any?): Boolean = other is AudioSource && other.videoSource == videoSource

    override fun hashCode(): Int = videoSource?.hashCode() ?: 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoSource, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioSource> {
            override fun createFromParcel(parcel: Parcel): AudioSource {
                @Suppress("DEPRECATION")
                return AudioSource(parcel.readParcelable(VideoSource::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<AudioSource?> = arrayOfNulls(size)
        }

        @JvmField
        val PCM_BYTE_ORDER: ByteOrder = ByteOrder.nativeOrder()

        @JvmStatic
        fun create(videoSource: VideoSource): AudioSource = AudioSource(videoSource)
    }
}
