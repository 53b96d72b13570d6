/*
 * Abstract texture view that declares itself a state-handler provider yet always reports no
 * handler. It keeps a render thread lazily, replacing the cached one whenever it is missing or no
 * longer alive, and tracks attachment, UI density and a show state for subclasses.
 */
package app.editor.view

import android.view.TextureView
import app.state.StateHandlerProvider
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import render.RenderThread

abstract class EditorTextureView : TextureView, StateHandlerProvider {

    final override val stateHandler: StateHandler?
        get() = null

    private var thread: RenderThread? = null
        get() {
            // A thread that was never set or has died is dropped, so each read after that fetches
            // a replacement from ThreadUtils.d_2.a() and caches it.
            if (!(field?.isAlive == true)) {
                field = null
            }

            return field
                ?: ThreadUtils.d_2.a().also {
                    field = it
                }
        }


    protected constructor() : super(null)

    var attached = false

    var uiDensity = 0f

    lateinit var showState: EditorShowState

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Always fails: no state handler is available.
        throw NullPointerException()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cleared before the throw below, so the flag is already false when the exception
        // propagates.
        attached = false

        // Always fails: no state handler is available.
        throw NullPointerException()
    }

    protected fun finalize() {
        throw NullPointerException()
    }

    private companion object {
        private const val DEFAULT_VALUE = 0
    }
}
