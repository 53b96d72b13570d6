// Stand-in for the editor SDK's screen orientation setting of the editor (MANIFEST: as the manifest says).
package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class UIConfigScreenOrientation : ImglySettings {

    enum class Mode(val activityInfo: Int) {
        MANIFEST(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
    }

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    var orientationMode by setting(Mode.MANIFEST, revertStrategy = RevertStrategy.NONE)

    /** The orientation the activity had before the editor changed it. */
    var originalOrientation: Int? by setting<Int?>(null, revertStrategy = RevertStrategy.NONE)

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UIConfigScreenOrientation> {
            override fun createFromParcel(source: Parcel) = UIConfigScreenOrientation(source)
            override fun newArray(size: Int): Array<UIConfigScreenOrientation?> = arrayOfNulls(size)
        }
    }
}
