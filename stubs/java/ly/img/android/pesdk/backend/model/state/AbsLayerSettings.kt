// Stand-in for the editor SDK's base of settings that draw a layer on the stage (transform frame, stickers, text).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import layer.LayerState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import sourcetypes.ToolType

abstract class AbsLayerSettings : ImglySettings {

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    private var layerState: LayerState? = null

    /** The layer of these settings, made on first use. */
    val layer: LayerState
        get() = layerState ?: createLayer().also { layerState = it }

    /** The zoom of the stage while this layer is selected. */
    open val zoomFactor: Float get() = getLayerScale()

    abstract fun createLayer(): LayerState

    open fun bindStateHandler(stateHandler: StateHandler) {}

    abstract fun getLayerToolId(): String

    fun G(): String = getLayerToolId()

    open fun getLayerScale(): Float = 1f

    open fun isLayerEnabled(): Boolean = true

    open fun getLayerPosition(): Int? = null

    open fun isPermitted(): Boolean = true

    fun getStateHandler(): StateHandler =
        stateHandler ?: throw StateUnboundedException()

    fun hasFeature(toolType: ToolType): Boolean = getStateHandler().hasFeature(toolType)

    override fun onAttached() {
        super.onAttached()
        stateHandler?.let { bindStateHandler(it) }
    }
}
