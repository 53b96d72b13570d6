// Stand-in for the editor SDK's FilterSettings: the photo tool's settings; this app's video editor sets none of them.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class FilterSettings : ImglySettings {
    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterSettings> {
            override fun createFromParcel(source: Parcel) = FilterSettings(source)
            override fun newArray(size: Int): Array<FilterSettings?> = arrayOfNulls(size)
        }
    }
}
