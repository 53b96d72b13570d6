// Stand-in for the editor SDK's background removal setting (a switch; no removal runs in this app).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Holds one undoable on/off flag; flipping it fires its REMOVE_BACKGROUND tag event.
 */
class BackgroundRemovalSettings : ImglySettings {
    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    var removeBackground by setting(false, tag = "BackgroundRemovalSettings.REMOVE_BACKGROUND")

    fun toggleRemoveBackground() {
        removeBackground = !removeBackground
    }

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackgroundRemovalSettings> {
            override fun createFromParcel(source: Parcel) = BackgroundRemovalSettings(source)
            override fun newArray(size: Int): Array<BackgroundRemovalSettings?> = arrayOfNulls(size)
        }
    }
}
