// Stand-in for the editor SDK's horizontal item list: a RecyclerView bound to the editor's StateHandler.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.view.StateRecyclerView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter

open class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    StateRecyclerView(context, attrs, defStyle) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** Bound to the state handler (attached to the window). */
    open fun k0(stateHandler: StateHandler?) {}

    /** Unbound from the state handler (detached from the window). */
    open fun l0(stateHandler: StateHandler?) {}

    /** The item view holder of [holder]. */
    fun n0(holder: RecyclerView.ViewHolder): ItemAdapter.ItemViewHolder? = holder as? ItemAdapter.ItemViewHolder

    final override fun onStateHandlerAttached(stateHandler: StateHandler) = k0(stateHandler)

    final override fun onStateHandlerDetached(stateHandler: StateHandler) = l0(stateHandler)
}
