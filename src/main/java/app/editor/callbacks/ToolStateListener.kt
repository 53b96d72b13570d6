/*
 * Dispatches show-state, operation, activity, trim panel and progress callbacks by a fixed kind.
 * Kind 0 reacts to several events on an EditorShowState: rotation or flip posts a TransformUpdate
 * to the main thread, and a size or source-info change calls x with the LoadState. A state revert
 * schedules revertCallback with a delay of 30. Kinds 1 and 3 match ActionDispatcher, kind 2 passes
 * true where ActionDispatcher passes false, and the else branch calls ProgressView.a rather than
 * b.
 */
package app.editor.callbacks

import ds.EventCallbacks
import ds.EventSet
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

class ToolStateListener(
    @JvmField val kind: Int,
) : EventCallbacks.Callback {
    override fun call(bitMask: EventSet, o: Any, immediate: Boolean) {
        when (kind) {
            0 -> {
                val showState = o as EditorShowState

                // The three checks are independent, so one event set can trigger all of them, in
                // the order written.
                if (bitMask.hasEvent("TransformSettings.ROTATION") || bitMask.hasEvent("TransformSettings.HORIZONTAL_FLIP"))
                    ThreadUtils.runOnMainThread(EditorShowStateEvents.TransformUpdate(showState, bitMask))

                // on size change
                if (bitMask.hasEvent("EditorShowState.CHANGE_SIZE") || bitMask.hasEvent("LoadState.SOURCE_INFO"))
                    // CHANGE_SIZE is raised by ExportRunnable right after it sets the 1000 by 1000
                    // rect. SOURCE_INFO leads to the same call.
                    showState.x(bitMask.stateOf(LoadState::class.java))

                // trigger on flagged with STATE_REVERTED
                if (bitMask.hasEvent("TransformSettings.STATE_REVERTED"))
                    // Revert handling is not run inline. It goes through callDelayed with 30, the
                    // show state and revertCallback.
                    bitMask.callDelayed(
                        30,
                        showState,
                        EditorShowStateEvents.revertCallback
                    )
            }
            1 ->
                with(ly.img.android.pesdk.backend.operator.rox.l_2.a) { (o as RoxVideoCompositionOperation).k(false) }
            2 ->
                with(EditorActivityEventMap.callbacks) { (o as EditorActivity).o.x(true) }
            3 ->
                with(ly.img.android.pesdk.ui.panels.f_2.a) {
                    (o as VideoCompositionTrimToolPanel).d(bitMask.stateOf(HistoryState::class.java))
                }
            else -> // ---------------------------------------------------------------------------------------------- progress
                with(ly.img.android.pesdk.ui.widgets.c_2.a) {
                    (o as ProgressView).a(bitMask.stateOf(ProgressState::class.java))
                }
        }
    }
}
