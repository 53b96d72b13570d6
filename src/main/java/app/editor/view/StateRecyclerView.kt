/*
 * Recycler view that holds a state handler, a new one in the layout editor and otherwise one from
 * StateHandler.d(context), and connects it to itself when attached to or detached from a window.
 */
package app.editor.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.state.StateHandlerProvider
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class StateRecyclerView : RecyclerView, StateHandlerProvider {
    var uiDensity = resources.displayMetrics.density

    override val stateHandler: StateHandler =
        if (isInEditMode) StateHandler(context) else StateHandler.d(context)

    open fun onStateHandlerDetached(stateHandler: StateHandler) {}

    open fun onStateHandlerAttached(stateHandler: StateHandler) {}

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * A null context passes the primary constructor's type but fails here on the non-null
     * assertion.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle,
    )

    /**
     * The subclass hook runs before stateHandler.i(this). Detach reverses this order, calling
     * stateHandler.n(this) first and the hook last.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        onStateHandlerAttached(stateHandler)
        stateHandler.i(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stateHandler.n(this)
        onStateHandlerDetached(stateHandler)
    }
}
