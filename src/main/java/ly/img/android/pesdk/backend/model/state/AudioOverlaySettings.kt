/*
 * Keeps the audio track chosen as an overlay, its start offset in nanoseconds and its level, as
 * parcelable settings delegated to ImglySettings.c_2. Each property passes RevertStrategy.NONE and
 * its own single string tag. CREATOR restores an instance through the Parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class AudioOverlaySettings : ImglySettings {

    /**
     * Defaults to null, which is the state with no overlay track selected.
     */
    var audioOverlay: AudioTrackAsset? by ImglySettings.c_2(
        null,
        AudioTrackAsset::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"),
        null, null, null, null, null
    )

    /**
     * javaObjectType yields java.lang.Long, the boxed class, which is the runtime class of the 0L
     * default once that value is passed as an object.
     */
    var startInNanoseconds: Long by ImglySettings.c_2(
        0L,
        Long::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.START_TIME"),
        null, null, null, null, null
    )

    /**
     * Starts at 0.0f and, like startInNanoseconds, is given the boxed class that matches its boxed
     * default.
     */
    var audioLevelValue: Float by ImglySettings.c_2(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.AUDIO_LEVEL"),
        null, null, null, null, null
    )

    constructor(): this(null)

    constructor(parcel: Parcel?) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    public final override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> = object : Parcelable.Creator<AudioOverlaySettings> {
            override fun createFromParcel(source: Parcel): AudioOverlaySettings {
                return AudioOverlaySettings(source)
            }

            override fun newArray(size: Int): Array<AudioOverlaySettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
