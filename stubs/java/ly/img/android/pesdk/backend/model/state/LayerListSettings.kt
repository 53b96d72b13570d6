// Stand-in for the editor SDK's list of stage layers (transform frame, stickers, ...), the selected one and the stage colour.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import app.state.SettingsPoolList
import java.util.concurrent.locks.ReentrantReadWriteLock
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LayerListSettings : ImglySettings {

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    private val listLock = ReentrantReadWriteLock(true)

    /** Background of the stage (RGBA 0..1). */
    @JvmField
    var backgroundColor = floatArrayOf(0f, 0f, 0f, 1f)

    val w: FloatArray get() = backgroundColor

    @JvmField
    val layerSettingsList = SettingsPoolList()

    /** The selected layer. */
    @JvmField
    var u: AbsLayerSettings? = null

    /** The layer being touched. */
    @JvmField
    var v: AbsLayerSettings? = null

    val currentLayer: AbsLayerSettings? get() = u

    private var listInitialized = false

    /** Marks the layer list as set up (the app adds no layers). */
    fun ensureInitialized() {
        if (listInitialized) return
        listInitialized = true
        dispatchEvent("LayerListSettings.LAYER_LIST", false)
    }

    fun lock() = listLock.readLock().lock()

    fun unlock() = listLock.readLock().unlock()

    fun A() = lock()

    fun F() = unlock()

    /** Selects [selected] (null: none). */
    fun H(selected: AbsLayerSettings?) {
        if (u !== selected) {
            u = selected
            dispatchEvent("LayerListSettings.SELECTED_LAYER", false)
        }
    }

    /** The stage transformation changed: the layers are redrawn. */
    fun G(showState: EditorShowState?) {
        dispatchEvent("LayerListSettings.PREVIEW_DIRTY", false)
    }

    fun getWatermarkSettings(): WatermarkSettings = getStateModel(WatermarkSettings::class.java)

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LayerListSettings> {
            override fun createFromParcel(source: Parcel) = LayerListSettings(source)
            override fun newArray(size: Int): Array<LayerListSettings?> = arrayOfNulls(size)
        }
    }
}
