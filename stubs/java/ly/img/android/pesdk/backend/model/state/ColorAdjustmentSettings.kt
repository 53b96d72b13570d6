// Stand-in for the editor SDK's ColorAdjustmentSettings: the photo tool's settings; this app's video editor sets none of them.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class ColorAdjustmentSettings : ImglySettings {
    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorAdjustmentSettings> {
            override fun createFromParcel(source: Parcel) = ColorAdjustmentSettings(source)
            override fun newArray(size: Int): Array<ColorAdjustmentSettings?> = arrayOfNulls(size)
        }
    }
}
