/*
 * A single integer radius for the crop mask, kept as parcelable settings through ImglySettings.c_2
 * and restored from a Parcel by CREATOR.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CropMaskSettings : ImglySettings {

    /**
     * Starts at 0, with RevertStrategy.PRIMITIVE and the tag CropMaskSettings.RADIUS. This class
     * puts no bound on the value, so negative numbers are stored as given.
     */
    var radius: Int by ImglySettings.c_2(
            0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("CropMaskSettings.RADIUS"),
            null, null, null, null, null)

    /**
     * Passes a null Parcel to the superclass.
     */
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    public final override fun clone(): Any {
        return super.clone()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings> = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(source: Parcel): CropMaskSettings {
                return CropMaskSettings(source)
            }

            override fun newArray(size: Int): Array<CropMaskSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
