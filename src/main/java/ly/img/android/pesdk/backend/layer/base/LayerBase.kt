/*
 * A base for editor layers that attach to and detach from the UI through a shared StateHandler.
 * attachToUI and detachFromUI toggle a private flag so that the subclass hooks and the
 * StateHandler registration run once per transition. Drawing is gated by the protected valid flag,
 * which starts false. EditorShowState is fetched lazily and used to signal that the UI overlay
 * must be redrawn.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import androidx.annotation.Keep
import app.state.StateHandlerSetter
import layers.LayerState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import sourcetypes.AppContextProvider
import app.editor.preview.CanvasOverlay

abstract class LayerBase @Keep constructor(override final val stateHandler: StateHandler) : CanvasOverlay, LayerState, StateHandlerSetter {
    /**
     * Looked up on first use only, so a layer that never reads editorShowState never queries
     * stateHandler for it.
     */
    private val editorShowStateLazy: Lazy<EditorShowState> = lazy { stateHandler[EditorShowState::class.java] }

    final override fun isDrawable(): Boolean = valid

    protected var valid: Boolean = false
    private var attachedToUI: Boolean = false
    var active: Boolean = false
    val density = AppContextProvider.getResources().displayMetrics.density

    /**
     * Runs only on a not-attached to attached transition and then returns true; a repeated call
     * returns false. The hook runs before addLayer, so the layer is set up before stateHandler
     * holds it.
     */
    override final fun attachToUI(): Boolean {
        if (!attachedToUI) {
            attachedToUI = true
            onAttachedToUI(stateHandler)
            stateHandler.addLayer(this)
            return true
        }
        return false
    }

    /**
     * Uses the reverse order of attachToUI: the layer leaves stateHandler before onDetachedFromUI
     * runs.
     */
    override final fun detachFromUI(): Boolean {
        if (attachedToUI) {
            attachedToUI = false
            stateHandler.removeLayer(this)
            onDetachedFromUI(stateHandler)
            return true
        }
        return false
    }

    override fun deactivate() {
        active = false
    }

    override fun activate() {
        active = true
    }

    override fun onSizeChanged(width: Int, height: Int) {}

    override fun draw(canvas: Canvas) {}

    val editorShowState: EditorShowState get() = editorShowStateLazy.value

    @Keep
    open fun onAttachedToUI(stateHandler: StateHandler) {}

    @Keep
    open fun onDetachedFromUI(stateHandler: StateHandler) {}

    fun invalidateUiOverlay() {
        editorShowState.dispatchEvent("EditorShowState.UI_OVERLAY_INVALID", false)
    }
}
