/*
 * A parcelable asset that describes one audio track. Title, artist, duration and cover can be
 * given up front or left empty. The fetch methods fill a missing value from the AudioSource
 * metadata on demand, store the result on the instance and return it. Two companion flags turn
 * these metadata lookups on or off for every instance. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import assets.AssetBase
import imagesizes.TemporaryFlag
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource

@Keep
class AudioTrackAsset : AssetBase {
    override final val configType: Class<AudioTrackAsset> = AudioTrackAsset::class.java
    private val audioSource: AudioSource
    var title: String? = null
    var artist: String? = null
    /**
     * -1 and any other non-positive value mean the duration is unknown; see fetchDuration.
     */
    var durationInSeconds: Int = -1
    var cover: ImageSource? = null

    @JvmOverloads
    constructor(id: String, audioSource: AudioSource, title: String? = null, artist: String? = null, durationInSeconds: Int = -1, cover: ImageSource? = null) : super(id) {
        this.audioSource = audioSource
        this.title = title
        this.artist = artist
        this.durationInSeconds = durationInSeconds
        this.cover = cover
    }

    @JvmOverloads
    constructor(audioSource: AudioSource, title: String? = null, artist: String? = null, durationInSeconds: Int = -1, cover: ImageSource? = null)
            : this("imgly_audio_unknown_" + UUID.randomUUID(), audioSource, title, artist, durationInSeconds, cover)

    /**
     * Reads in exactly the order writeToParcel writes: base fields, audioSource, title, artist,
     * duration, cover. audioSource is asserted non-null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        audioSource = parcel.readParcelable(AudioSource::class.java.classLoader)!!
        title = parcel.readString()
        artist = parcel.readString()
        durationInSeconds = parcel.readInt()
        cover = parcel.readParcelable(ImageSource::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A stored artist wins. Otherwise, with the flag on, the metadata artist is stored and
     * returned. For example, with artist null and metadata artist "X", it stores and returns "X".
     * A null from metadata is stored as well, so the next call looks it up again. "" is returned
     * when nothing is found.
     */
    fun fetchArtist(): String {
        return artist ?: (if (FETCH_ARTISTS_FROM_METADATA) {
            val meta = audioSource.fetchMetadata().artist
            artist = meta
            meta
        } else null)
        ?: ""
    }

    /**
     * Same pattern as fetchArtist, and also gated by FETCH_ARTISTS_FROM_METADATA.
     */
    fun fetchTitle(): String {
        return title ?: (if (FETCH_ARTISTS_FROM_METADATA) {
            val meta = audioSource.fetchMetadata().title
            title = meta
            meta
        } else null)
        ?: ""
    }

    /**
     * A value of 0 or below is treated as missing. For example, 0 leads to a format-info lookup.
     * If that lookup yields null, -1 is stored and returned. With the flag off, -1 is returned and
     * the field is left unchanged.
     */
    fun fetchDuration(): Int {
        return durationInSeconds.takeIf { it > 0 } ?: if (FETCH_ARTISTS_FROM_METADATA) {
            val meta = audioSource.fetchFormatInfo()?.durationInSeconds ?: -1
            durationInSeconds = meta
            meta
        } else -1
    }

    /**
     * The metadata cover is only checked for presence; the ImageSource is built from the audio
     * source itself and then cached in cover.
     */
    fun fetchCoverImageSource(): ImageSource? {
        return cover ?: if (FETCH_THUMBNAIL_FROM_METADATA) {
            val meta = if (audioSource.fetchMetadata().cover != null)
                ImageSource.create(audioSource)
            else null

            cover = meta
            meta
        } else null
    }

    fun fetchCover(): Bitmap? {
        return fetchCoverImageSource()?.bitmap
    }

    fun getAudioSource(): AudioSource = audioSource

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(audioSource, flags)
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeInt(durationInSeconds)
        dest.writeParcelable(cover, flags)
    }

    companion object {
        /**
         * Global switches shared by all instances; the artist flag gates the artist, title and
         * duration lookups.
         */
        @JvmField
        var FETCH_ARTISTS_FROM_METADATA = true

        @JvmField
        var FETCH_THUMBNAIL_FROM_METADATA = true

        @JvmStatic
        fun createTemporaryAsset(flag: TemporaryFlag<AudioTrackAsset>, id: String, audioSource: AudioSource, title: String? = null,
                                 artist: String?, durationInSeconds: Int, cover: ImageSource? = null): AudioTrackAsset {
            // Builds the asset normally, then marks it temporary with the given flag.
            return AudioTrackAsset(id, audioSource, title, artist, durationInSeconds, cover).also { it.flagAsTemporary(flag) }
        }

        @JvmStatic
        fun createTemporaryAsset(flag: TemporaryFlag<AudioTrackAsset>, audioSource: AudioSource, title: String? = null,
                                 artist: String?, durationInSeconds: Int, cover: ImageSource? = null): AudioTrackAsset {
            return createTemporaryAsset(flag, "imgly_audio_unknown_" + UUID.randomUUID(), audioSource, title, artist, durationInSeconds, cover)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackAsset> = object : Parcelable.Creator<AudioTrackAsset> {
            override fun createFromParcel(source: Parcel): AudioTrackAsset {
                return AudioTrackAsset(source)
            }

            override fun newArray(size: Int): Array<AudioTrackAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
