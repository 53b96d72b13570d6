// Stand-in for the editor SDK's list adapter: shows AdapterItems, each with the layout and view holder class the item
// names, and reports selections and clicks.
package ly.img.android.pesdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.editor.StateHandlerOwner
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /** The view holder of one item. */
    abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var adapter: ItemAdapter? = null
        internal var item: AdapterItem? = null

        @JvmField
        val uiDensity: Float = itemView.resources.displayMetrics.density

        val isAttached: Boolean get() = adapter != null

        /** Views of the list take touches. */
        @JvmField
        var receiveTouches = true

        val isInVerticalLayout: Boolean
            get() = ((itemView.parent as? RecyclerView)?.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)
                ?.orientation == RecyclerView.VERTICAL

        fun getStateHandler(): StateHandler = StateHandler.d(itemView.context)

        /** Selects this holder's item. */
        fun dispatchSelection() {
            val item = item ?: return
            adapter?.select(item)
        }

        /** Reports a click on this holder's item. */
        fun dispatchOnItemClick() {
            val item = item ?: return
            adapter?.j?.onItemClick(item)
        }

        /** Binds the item again. */
        fun dispatchInvalidate() {
            val item = item ?: return
            adapter?.refresh(item)
        }

        open fun setSelectedState(selected: Boolean) {}

        internal abstract fun bindItem(item: AdapterItem)
    }

    /** Receives clicks on items. */
    interface g_2 {
        fun onItemClick(item: AdapterItem)
    }

    /** Receives clicks on items. */
    @JvmField
    var j: g_2? = null

    /** Set when the items must be bound again. */
    @JvmField
    var dirty = false

    private var items: List<AdapterItem> = emptyList()
    private val viewTypes = ArrayList<Pair<Int, Class<out ItemViewHolder>>>()
    private var selected: AdapterItem? = null

    val needsRefresh: Boolean get() = dirty

    /** Shows [list] (null: nothing). */
    fun g(list: List<AdapterItem>?) {
        items = list ?: emptyList()
        dirty = false
        notifyDataSetChanged()
    }

    fun getItem(position: Int): AdapterItem? = items.getOrNull(position)

    /** Binds [item] again. */
    fun e(item: AdapterItem) = refresh(item)

    fun refresh(item: AdapterItem) {
        val index = items.indexOf(item)
        if (index >= 0) notifyItemChanged(index)
    }

    fun refreshItems() {
        dirty = false
        notifyDataSetChanged()
    }

    fun select(item: AdapterItem) {
        if (!item.isSelectable) return
        val old = selected
        selected = item
        old?.let { refresh(it) }
        refresh(item)
    }

    fun getSelected(): AdapterItem? = selected

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val key = item.getLayout(null) to item.viewHolderClass
        val index = viewTypes.indexOf(key)
        if (index >= 0) return index
        viewTypes.add(key)
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val (layout, holderClass) = viewTypes[viewType]
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return holderClass.getConstructor(View::class.java).newInstance(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.adapter = this
        holder.item = item
        holder.bindItem(item)
        item.onBind(holder.itemView)
        holder.setSelectedState(item == selected)
        item.setDirtyFlag(false)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        holder.adapter = null
        holder.item = null
    }
}

