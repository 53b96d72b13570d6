// Stand-in for the editor SDK's crop settings of the UI: whether the transform tool is forced open at start.
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class UiConfigAspect : ImglySettings {

    enum class ForceCrop { SHOW_TOOL_NEVER, SHOW_TOOL_ALWAYS, SHOW_TOOL_WHEN_CROP_UNMATCHED }

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    private var forceCrop by setting(ForceCrop.SHOW_TOOL_NEVER, revertStrategy = RevertStrategy.NONE)

    fun getForceCropMode(): ForceCrop = forceCrop

    fun setForceCropMode(mode: ForceCrop) {
        forceCrop = mode
    }

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigAspect> {
            override fun createFromParcel(source: Parcel) = UiConfigAspect(source)
            override fun newArray(size: Int): Array<UiConfigAspect?> = arrayOfNulls(size)
        }
    }
}
