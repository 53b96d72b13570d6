// Stand-in for the editor SDK's settings list of the video editor (a SettingsList for VESDK).
package settings

import android.os.Parcel
import android.os.Parcelable
import app.state.SettingsList
import sourcetypes.EditorType

open class SettingsState : SettingsList {
    constructor() : super(EditorType.VESDK)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SettingsState> {
            override fun createFromParcel(source: Parcel) = SettingsState(source)
            override fun newArray(size: Int): Array<SettingsState?> = arrayOfNulls(size)
        }
    }
}
