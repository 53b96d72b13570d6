package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * This class is responsible for holding the settings you want to apply to a watermark.
 */
open class WatermarkSettings(parcel: Parcel?) : ImglySettings(parcel) {

    /**
     * A null parcel leaves the declared defaults: no image, size 0.2, inset 0.05 and TOP_RIGHT
     * alignment.
     */
    constructor() : this(null)

    /**
     * Final so subclasses cannot change how copies are made; the copy comes from the superclass
     * clone.
     */
    final override fun clone(): Any {
        return super.clone()
    }

    /**
     * CREATOR must be a static field for Android unparceling, so it is a JvmField in the
     * companion.
     */
    companion object {
        /**
         * @inheritDoc @see [android.os.Parcelable.Creator]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkSettings> =
                object : Parcelable.Creator<WatermarkSettings> {
                    // Rebuilds through the same constructor as new instances, but with the source
                    // parcel instead of null.
                    override fun createFromParcel(source: Parcel): WatermarkSettings {
                        return WatermarkSettings(source)
                    }

                    // Array entries start as null, as the Creator contract allows.
                    override fun newArray(size: Int): Array<WatermarkSettings?> {
                        return arrayOfNulls(size)
                    }
                }
    }

    /**
     * This settings allow you to define which image should be used as watermark.
     */
    val image by Setting<WatermarkSettings, ImageSource?>(
            null,
            revertStrategy = RevertStrategy.PRIMITIVE,
            restoreHistoryKeys = arrayOf("WatermarkSettings.IMAGE")
    )

    /**
     * With this property you can define how big the watermark should be scaled to in the export image.
     * E.g. the [default][defaultValue] value is "0.2f".<br />
     * For a watermark logo size that renders into an 200pt x 100pt it means that the base image
     * you selected will be scaled to width of 5 times the watermark image size.
     * In this case it means the image will be 1000pt x 500pt big.
     * E.g. a value of "1" means it will be scaled in the same size as your watermark image.
     */
    val sizeValue by Setting<WatermarkSettings, Float>(
            defaultValue = 0.2f,
            restoreHistoryKeys = arrayOf("WatermarkSettings.SIZE"),
            revertStrategy = RevertStrategy.PRIMITIVE
    )

    /**
     * With this property you can define how much distance your watermark image should be inset
     * from the border.
     * If your watermark alignment is [Alignment.CENTER] this value has no effect.
     *
     * E.g. the [default][defaultValue] value is "0.05f".
     */
    val insetValue by Setting<WatermarkSettings, Float>(
            defaultValue = 0.05f,
            restoreHistoryKeys = arrayOf("WatermarkSettings.INSET"),
            revertStrategy = RevertStrategy.PRIMITIVE
    )

    /**
     * With this property you can define where your watermark should be positioned in the image.
     */
    val alignment by Setting<WatermarkSettings, Alignment>(
            defaultValue = Alignment.TOP_RIGHT,
            restoreHistoryKeys = arrayOf("WatermarkSettings.ALIGNMENT"),
            revertStrategy = RevertStrategy.PRIMITIVE
    )

    /**
     * The enum to define the alignment of the watermark.
     */
    enum class Alignment { CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
}
