// Stand-in for the editor SDK's FocusSettings: the photo tool's settings; this app's video editor sets none of them.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class FocusSettings : ImglySettings {
    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FocusSettings> {
            override fun createFromParcel(source: Parcel) = FocusSettings(source)
            override fun newArray(size: Int): Array<FocusSettings?> = arrayOfNulls(size)
        }
    }
}
