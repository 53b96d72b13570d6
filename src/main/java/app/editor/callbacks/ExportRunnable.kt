/*
 * Exports the edited content. It takes or builds a StateHandler, loads the source, and sets a 1000
 * by 1000 view rect. It then builds the export operator stack from a resource array and renders
 * frames until the save state stops saving. Last, it passes a SaveCompleteTask carrying the
 * callback, the handler, the load source URI and the output URI to ThreadUtils.d.
 */
package app.editor.callbacks

import android.content.Context
import com.velvetro.swishLive.R
import app.state.SettingsList
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.calls.n_2
import ly.img.android.pesdk.backend.operator.calls.o_2
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.l0_2
import ly.img.android.pesdk.utils.w_2
import java.util.Arrays

class ExportRunnable(
    @JvmField val state: EditorSaveState,
    @JvmField val context: Context,
    callback: SaveCallbackAdapter,
) : Runnable {
    /**
     * The callback is held under the SaveCallback interface type, although the constructor accepts
     * only a SaveCallbackAdapter.
     */
    @JvmField val callback: EditorSaveState.SaveCallback = callback

    override fun run() {
        var stateHandler: StateHandler? = state.stateHandler

        // When the save state has no handler, a new StateHandler is built from state.d. That value
        // must be a SettingsList, or the cast throws.
        if (stateHandler == null) {
            val settingsList = state.d.get() as SettingsList
            stateHandler = StateHandler(context, settingsList.product, settingsList)
        }

        // update dimension to 1000
        val loadState = stateHandler.z0(LoadState::class) as LoadState
        loadState.loadSource()
        val showState = stateHandler.z0(EditorShowState::class) as EditorShowState
        // The rect is set before CHANGE_SIZE is raised, so listeners of that event read the new
        // size. Kind 0 of ToolStateListener is one such listener.
        showState.viewRect.set(0, 0, 1000, 1000)
        showState.b("EditorShowState.CHANGE_SIZE", false)

        // build operation stack
        val operationList = o_2(stateHandler, true)
        // The operator classes listed in the export stack resource are resolved as n_2 types. A
        // copy of that array is handed to the operation list.
        val operations = w_2.c(n_2::class.java, R.array.imgly_operator_export_stack)
        operationList.b(Arrays.copyOf(operations, operations.size), true)

        // start the rendering
        val progressState = stateHandler.z0(ProgressState::class) as ProgressState
        // compareAndSet(false, true) succeeds only when the value was false, so EXPORT_START is
        // raised only on that transition and not again while the value stays true.
        if (progressState.i.compareAndSet(false, true))
            progressState.b("ProgressState.EXPORT_START", false)

        l0_2.b("Renderer", "start rendering")
        // The do-while renders at least one frame even when saving is already false. The loop ends
        // only once state.saving turns false.
        do {
            l0_2.b("Renderer", "render frame")
            operationList.render(false)
            l0_2.b("Renderer", "after render frame")
        } while (state.saving)

        l0_2.b("Renderer", "render done")

        // The load source and outputUri may both be null. outputUri is null when SaveUriHandler
        // received no URI.
        val inputUri = (stateHandler.z0(LoadSettings::class) as LoadSettings).source
        val outputSound = state.outputUri

        ThreadUtils.d(SaveCompleteTask(callback, stateHandler, inputUri, outputSound))

    }
}
