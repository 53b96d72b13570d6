// Stand-in for the editor SDK's transform layer (the crop frame over the stage); this app never opens the transform
// tool, so it only follows the show state and the aspect and rotation settings.
package app.bridge

import layer.LayerState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class TransformState(val stateHandler: StateHandler) : LayerState {

    /** The crop keeps its aspect while dragged. */
    @JvmField
    var aspectLocked = false

    /** The frame is fitted again on the next refresh. */
    @JvmField
    var pendingReset = false

    private var showState: EditorShowState? = null

    fun updateFromState(state: EditorShowState) {
        showState = state
    }

    fun updateShowState() {
        showState = stateHandler.getStateModel(EditorShowState::class.java)
    }

    /** Takes the aspect of the transform settings ([locked]: keep the crop's aspect, [animate]: ease into it). */
    fun applyAspect(locked: Boolean, @Suppress("UNUSED_PARAMETER") animate: Boolean) {
        aspectLocked = locked || stateHandler.getStateModel(TransformSettings::class.java).hasFixedAspect
    }

    fun refresh() {
        pendingReset = false
    }
}
