// Stand-in for the editor SDK's AudioSource: the sound of a video or audio file (format read from its MP4 header);
// no decoder here.
package ly.img.android.pesdk.backend.decoder

import java.nio.ByteOrder

class AudioSource private constructor(val videoSource: VideoSource?) {

    class FormatInfo(val durationInNano: Long) {
        val durationInSeconds: Double get() = durationInNano / 1_000_000_000.0
    }

    class Metadata(val title: String?, val artist: String?, val cover: ImageSource?)

    fun fetchFormatInfo(): FormatInfo? = videoSource?.fetchFormatInfo()?.takeIf { it.hasAudio }?.let { FormatInfo(it.durationInNano) }

    fun fetchMetadata(): Metadata = Metadata(null, null, null)

    fun hasAudio(): Boolean = fetchFormatInfo() != null

    override fun equals(other: Any?): Boolean = other is AudioSource && other.videoSource == videoSource

    override fun hashCode(): Int = videoSource?.hashCode() ?: 0

    companion object {
        @JvmField
        val PCM_BYTE_ORDER: ByteOrder = ByteOrder.nativeOrder()

        @JvmStatic
        fun create(videoSource: VideoSource): AudioSource = AudioSource(videoSource)
    }
}
