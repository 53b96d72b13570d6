/*
 * Dispatches callbacks by a fixed kind. Kind 0 starts a LoadState load when needed, using the
 * EditorShowState from the event set. Kind 2 keeps a UiStateMenu in step with the selected layer.
 * Kinds above 3 attach tools to a ToolContainer, and kinds 1 and 3 do nothing. Kind 2 and the else
 * branch act only when immediate is false.
 */
package app.editor.callbacks

import menustate.UiStateMenuCalls
import ly.img.android.pesdk.ui.widgets.ToolStackCalls
import ds.EventCallbacks
import ds.EventSet
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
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
        when (kind) {
            0 ->
                (o as LoadState).startLoadIfNeeded(bitMask.stateOf(EditorShowState::class.java))
            1 -> // --------------------------------------------------------------------------------------------- operator
                {
                    // o is set before flagging dirty, so the next render sees the new value.
                    // (The watermark operation is not in this build.)
                }
            2 -> // -------------------------------------------------------------------------------------------------- ui
                with(UiStateMenuCalls.synchronyCalls) {
                    val menu = o as UiStateMenu
                    // An immediate call leaves the menu untouched. Only the non-immediate call
                    // changes the open tool.
                    if (!immediate) {
                        val layerListSettings = bitMask.stateOf(LayerListSettings::class.java) as LayerListSettings
                        // The selected layer may be null. With no selection, the menu pops back to
                        // its root.
                        val selected: AbsLayerSettings? = layerListSettings.u
                        if (selected != null) {
                            // G() may also return null. In that case no tool is opened and the
                            // menu stays where it is, unlike the no-selection case, which pops to
                            // root.
                            val newTool = selected
                                .G()
                            if (newTool != null)
                                menu.openTool(
                                    newTool
                                )
                        } else {
                            menu.popToRoot()
                        }
                    }
                }
            3 -> // -------------------------------------------------------------------------------------------------- panel
                {} // the whole-video trim tool is not in this build
            else ->
                with(ToolStackCalls.synchronyCalls) {
                    val container = o as ToolContainer
                    if (!immediate) {
                        // The container takes the UiStateMenu from the event set, and only on
                        // non-immediate calls.
                        container.attachTools(bitMask.stateOf(UiStateMenu::class.java))
                    }
                }
        }
    }
}
