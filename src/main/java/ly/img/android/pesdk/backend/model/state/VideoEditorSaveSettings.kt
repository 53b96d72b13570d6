package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import imagesizes.ImageSize
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Video editor specific save settings
 */
open class VideoEditorSaveSettings(parcel: Parcel?) : SaveSettings(parcel) {

    /**
     * Passing a null parcel means every setting below starts from its declared default.
     */
    constructor() : this(null)

    /**
     * Final so subclasses cannot change how copies are made; the copy comes from the superclass
     * clone.
     */
    final override fun clone(): Any {
        return super.clone()
    }

    companion object {
        /**
         * @inheritDoc @see [android.os.Parcelable.Creator]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> = object : Parcelable.Creator<VideoEditorSaveSettings> {
            // Restores through the same constructor used for new instances, but with the source
            // parcel.
            override fun createFromParcel(source: Parcel): VideoEditorSaveSettings {
                return VideoEditorSaveSettings(source)
            }

            // Array entries start as null, as the Creator contract allows.
            override fun newArray(size: Int): Array<VideoEditorSaveSettings?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * JvmField exposes this as a static field to Java; exportSize uses it as its default.
         */
        @JvmField
        val DEFAULT_EXPORT_SIZE = ImageSize.DEFAULT
    }

    /**
     * Set the export bit rate of the video.
     * To auto set the value set it to a value smaller than zero.
     *
     * Be Aware: That the bit rate is in bits per second. Not in bits per pixel!
     * @see VideoEditorSaveSettings.bitsPerPixel to specify the export to be bits per pixel value.
     */
    val bitRate by ImglySettings.Setting<VideoEditorSaveSettings, Int>(-1, revertStrategy = RevertStrategy.NONE)

    /**
     * Set the export bits per pixel per frame rate value of the video.
     * When a value is set the bit rate is calculated.
     */
    val bitsPerPixel by ImglySettings.Setting<VideoEditorSaveSettings, Float?>(null, revertStrategy = RevertStrategy.NONE)

    /**
     * The maximum size of the resulting video
     */
    val exportSize by ImglySettings.Setting<VideoEditorSaveSettings, ImageSize>(DEFAULT_EXPORT_SIZE, revertStrategy = RevertStrategy.NONE)

    /**
     * Interval between two I frames in the export video. When limited
     * seeking become more responsive at the costs of higher bit rate.
     */
    val iFrameIntervalInSeconds by ImglySettings.Setting<VideoEditorSaveSettings, Int>(2, revertStrategy = RevertStrategy.NONE)

    /**
     * Allows fast trim of video parts if possible
     */
    val allowFastTrim by ImglySettings.Setting<VideoEditorSaveSettings, Boolean>(false, revertStrategy = RevertStrategy.NONE)

    /**
     * Allows orientation matrix metadata
     */
    val allowOrientationMatrixMetadata by ImglySettings.Setting<VideoEditorSaveSettings, Boolean>(false, revertStrategy = RevertStrategy.NONE)

    /**
     * Export FrameRate
     *
     * When set to a value less or equal to zero (default state) the framerate of the input video is used.
     */
    var exportFrameRate by ImglySettings.Setting<VideoEditorSaveSettings, Int>(-1, revertStrategy = RevertStrategy.NONE)

}
