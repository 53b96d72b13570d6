/*
 * Routes an event callback to one of five handlers, chosen by the kind fixed at construction. Each
 * branch casts the received object o to the type it expects, so pairing a kind with the wrong
 * object throws ClassCastException. Kinds 0, 3 and 4 hand a state taken from the event set to
 * their target. Kind 1 makes a fixed call with false, and kind 2 passes false where the kind 2
 * branch of ToolStateListener passes true. Any other kind expects a ToolObserver and acts only on
 * tool enter or leave events. None of the branches reads the immediate flag.
 */
package app.editor.callbacks

import ds.EventCallbacks
import ds.EventSet
import gt.ToolObserver
import gt.ToolPanelEvents
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.widgets.ProgressView
import ly.img.android.pesdk.utils.ThreadUtils
import app.editor.EditorActivityEventMap

class ActionDispatcher(
    @JvmField val kind: Int
) : EventCallbacks.Callback {
    /**
     * Any kind outside 0 to 4, negative values included, falls through to the else branch, which
     * casts o to ToolObserver.
     */
    override fun call(bitMask: EventSet, o: Any, immediate: Boolean) {
        when (kind) {
            0 ->
                (o as EditorShowState).x(bitMask.stateOf(LoadState::class.java))
            1 ->
                with(ly.img.android.pesdk.backend.operator.rox.l_2.a) {
                    (o as RoxVideoCompositionOperation).k(false)
                }
            2 ->
                with(EditorActivityEventMap.callbacks) {
                    (o as EditorActivity).o.x(false)
                }
            3 ->
                with(ly.img.android.pesdk.ui.panels.f_2.a) {
                    (o as VideoCompositionTrimToolPanel).d(bitMask.stateOf(HistoryState::class.java))
                }
            4 -> // ---------------------------------------------------------------------------------------------- progress
                with(ly.img.android.pesdk.ui.widgets.c_2.a) {
                    (o as ProgressView).b(bitMask.stateOf(ProgressState::class.java))
                }
            else -> // -------------------------------------------------------------------------------------------------- ui
                with(ToolPanelEvents.handlers) {
                    val toolObserver = o as ToolObserver
                    // Only the three enter, leave and leave-and-revert events schedule work. An
                    // event set holding none of them is ignored by this branch.
                    if (
                        bitMask.hasEvent("UiStateMenu.ENTER_TOOL") ||
                        bitMask.hasEvent("UiStateMenu.LEAVE_TOOL") ||
                        bitMask.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL")
                    ) {
                        // The task gets the whole event set and the observer and runs on the main
                        // thread, not inside this callback.
                        ThreadUtils.runOnMainThread(
                            ToolPanelEvents.UpdateTask(bitMask, toolObserver)
                        )
                    }
                }
        }
    }
}
