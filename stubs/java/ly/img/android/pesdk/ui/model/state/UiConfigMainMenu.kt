// Stand-in for the editor SDK's main menu settings: the tools it lists, the tool opened at start, the close alert.
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import dt.DataSourceIdItemList
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.j_2
import kotlin.reflect.KProperty1

class UiConfigMainMenu : ImglySettings {

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    @JvmField
    val u = SettingValue(DataSourceIdItemList<AbstractIdItem>(), DataSourceIdItemList::class.java, RevertStrategy.NONE)

    /** The tools of the main menu. */
    val toolList: DataSourceIdItemList<AbstractIdItem> by u

    @JvmField
    val v = SettingValue(j_2(), j_2::class.java, RevertStrategy.NONE)

    /** The quick options of the main menu (none in this app). */
    val quickOptionList: j_2 by v

    @JvmField
    val w = SettingValue<String?>(null, String::class.java, RevertStrategy.NONE)

    /** The tool opened when the editor starts. */
    var initialToolId: String? by w

    @JvmField
    val x = SettingValue(true, Boolean::class.javaObjectType, RevertStrategy.NONE)

    /** Asks before closing the editor with unsaved changes. */
    var showCloseAlert: Boolean by x

    /** Opens no tool at start. */
    var skipInitialTools by setting(false, revertStrategy = RevertStrategy.NONE)

    fun D(): DataSourceIdItemList<AbstractIdItem> = toolList

    fun C(): j_2 = quickOptionList

    /** True when the editor starts in its single tool, whose history is one level up. */
    fun E(): Boolean = initialToolId != null && toolList.size == 1

    /** The tool list is set: a menu of a single tool opens that tool at start. */
    fun F() {
        if (initialToolId == null && toolList.size == 1) initialToolId = toolList[0].id
        dispatchEvent("UiConfigMainMenu.TOOL_LIST", false)
    }

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val B: Array<KProperty1<UiConfigMainMenu, *>> = arrayOf(
            UiConfigMainMenu::toolList,
            UiConfigMainMenu::quickOptionList,
            UiConfigMainMenu::initialToolId,
            UiConfigMainMenu::showCloseAlert
        )

        @JvmStatic
        fun transformToolId(): String = "imgly_tool_transform"

        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigMainMenu> {
            override fun createFromParcel(source: Parcel) = UiConfigMainMenu(source)
            override fun newArray(size: Int): Array<UiConfigMainMenu?> = arrayOfNulls(size)
        }
    }
}
