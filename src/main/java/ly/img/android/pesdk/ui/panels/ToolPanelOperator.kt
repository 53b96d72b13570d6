/*
 * Maps event names to call objects for the video composition tool panel, grouped by dispatch kind:
 * synchronous, main thread and worker thread, plus one init call. The maps live in the companion
 * object, so every instance returns the same shared maps. animatePanel swaps the panel's current
 * animator for a show or exit animation. The two nested tasks each forward to one panel update
 * method when run.
 */
package ly.img.android.pesdk.ui.panels

import app.bridge.LayerCombineCall
import app.bridge.LoadInitCall
import app.bridge.SourceInfoCall
import app.bridge.TransformInitCall
import app.bridge.TransformMainThreadCall
import app.bridge.TransformSyncCall
import app.bridge.VideoPanelCall
import ly.img.android.pesdk.backend.operator.calls.AspectCheckCall
import ly.img.android.pesdk.backend.operator.calls.DirtyOrToolPanelCall
import calls.HistoryCreatedCall
import calls.VideoStartTimeCall
import imagesizes.CallContext
import imagesizes.CallRegistry
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.operator.calls.b_2
import ly.img.android.pesdk.backend.operator.calls.c_2
import ly.img.android.pesdk.backend.operator.calls.i_2
import ly.img.android.pesdk.backend.operator.calls.j_2
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.ThreadUtils
import java.util.TreeMap

/**
 * Event calls of the [VideoCompositionToolPanel].
 */
class ToolPanelOperator : CallRegistry {

    override fun getSynchronyCalls(): Map<String, CallRegistry.Call> = synchronyCalls

    override fun getMainThreadCalls(): Map<String, CallRegistry.Call> = mainThreadCalls

    override fun getWorkerThreadCalls(): Map<String, CallRegistry.Call> = workerThreadCalls

    override fun getInitCall(): CallRegistry.Call = initCall

    companion object {
        /**
         * TreeMap keeps the event keys sorted by name; the same key, such as
         * TrimSettings.END_TIME, may also appear in the main-thread map with a different call.
         */
        private val synchronyCalls = TreeMap<String, CallRegistry.Call>().apply {
            put("TrimSettings.END_TIME", LoadInitCall(2))
            put("TrimSettings.START_TIME", SourceInfoCall(2))
            put("VideoCompositionSettings.VIDEO_LIST_CHANGED", LayerCombineCall(2))
            put("VideoCompositionSettings.VIDEO_START_TIME", VideoStartTimeCall(2))
        }

        private val mainThreadCalls = TreeMap<String, CallRegistry.Call>().apply {
            put("HistoryState.HISTORY_CREATED", HistoryCreatedCall(2))
            put("HistoryState.REDO", DirtyOrToolPanelCall(2))
            put("HistoryState.UNDO", AspectCheckCall(2))
            put("TrimSettings.END_TIME", i_2(2))
            put("TrimSettings.MUTE_STATE", j_2(2))
            put("TrimSettings.START_TIME", b_2(1))
            put("UiStateMenu.TOOL_STACK_CHANGED", c_2(1))
            put("VideoState.PRESENTATION_TIME", TransformSyncCall(2))
            put("VideoState.VIDEO_START", TransformMainThreadCall(2))
            put("VideoState.VIDEO_STOP", TransformInitCall(2))
        }

        /**
         * Left empty, so this registry routes no event to a worker thread.
         */
        private val workerThreadCalls = TreeMap<String, CallRegistry.Call>()

        private val initCall = VideoPanelCall(2)

        @JvmStatic
        fun animatePanel(context: CallContext, state: Any?, animate: Boolean) {
            val panel = state as VideoCompositionToolPanel
            // The animator is only rebuilt when animate is false.
            if (animate) return

            val menu = context.getState(UiStateMenu::class.java)
            // Without a tool view there is nothing to animate, and any running animator is left
            // untouched.
            val container = panel.toolView ?: return
            // Remove last Animation if there is one running...
            panel.currentAnimator?.cancel()
            // The panel shows when the menu's s() returns this same panel instance; any other
            // value plays the exit animation.
            panel.currentAnimator = if (menu.s() == panel) {
                panel.createShowAnimator(container)
            } else {
                panel.createExitAnimator(container)
            }
            // The new animator is stored before it starts, so the next call can cancel it through
            // currentAnimator.
            panel.currentAnimator?.start()
        }
    }

    /**
     * This [ThreadUtils.f_2] updates the time labels of the [VideoCompositionToolPanel].
     */
    class TimeLabelUpdateTask(val panel: VideoCompositionToolPanel)
        : ThreadUtils.f_2() {
        override fun run() {
            panel.updateTimeLabels()
        }
    }

    /**
     * This [ThreadUtils.f_2] updates the quick options of the [VideoCompositionToolPanel]
     * from the current [HistoryState].
     */
    class HistoryUpdateTask(val panel: VideoCompositionToolPanel,
                            val context: CallContext)
        : ThreadUtils.f_2() {

        override fun run() {
            // HistoryState is read when the task runs, not when it is created, so the quick
            // options reflect the state at that moment.
            panel.updateQuickOptions(context.getState(HistoryState::class.java))
        }
    }
}
