package app.editor.callbacks

import ct.UiStateMenuEventMap
import ds.EventCallbacks
import ds.EventSet
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.operator.calls.RoxWatermarkOperation
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.widgets.ToolContainer

class OperationDispatcher(
    @JvmField val kind: Int,
) : EventCallbacks.Callback {
    override fun
            call(
        bitMask: EventSet,
        o: Any,
        immediate: Boolean
    ) {
        // Any kind other than 0 to 3 treats o as a ToolContainer.
        when (kind) {
            0 ->
                (o as LoadState).x(bitMask.stateOf(EditorShowState::class.java))
            1 -> // --------------------------------------------------------------------------------------------- operator
                with(ly.img.android.pesdk.backend.operator.rox.m_2.a) {
                    val op = o as RoxWatermarkOperation
                    // o is set before flagging dirty, so the next render sees the new value.
                    op.o = true
                    op.flagAsDirty()
                }
            2 -> // -------------------------------------------------------------------------------------------------- ui
                with(UiStateMenuEventMap.callbacks) {
                    val menu = o as UiStateMenu
                    // Immediate deliveries are ignored, and the selection is applied only on the
                    // non-immediate call.
                    if (!immediate) {
                        val layerListSettings = bitMask.stateOf(LayerListSettings::class.java) as LayerListSettings
                        val selected: AbsLayerSettings? = layerListSettings.u
                        // A selected layer opens its tool if it has one, otherwise the menu is
                        // left unchanged. With no selection A is called.
                        if (selected != null) {
                            val newTool = selected
                                .G()
                            if (newTool != null)
                                menu.C(
                                    newTool
                                )
                        } else {
                            menu.A()
                        }
                    }
                }
            3 -> // -------------------------------------------------------------------------------------------------- panel
                with(ly.img.android.pesdk.ui.panels.g.a) { (o as VideoTrimToolPanel).e() }
            else ->
                with(ly.img.android.pesdk.ui.widgets.d_2.a) {
                    val container = o as ToolContainer
                    // The container is likewise updated only on non-immediate delivery.
                    if (!immediate) {
                        container.a(bitMask.stateOf(UiStateMenu::class.java))
                    }
                }
        }
    }
}
