// Stand-in for the editor SDK's list adapter under its short name, with its view holder base b_2.
package ly.img.android.pesdk.ui.adapter

import android.view.View

open class g : ItemAdapter() {

    /**
     * The view holder of one item type: [bindData] shows the item, [createAsyncData] loads its extra data (e.g. a
     * thumbnail) which [bindData] with data then shows.
     */
    abstract class b_2<T : AdapterItem, D>(itemView: View) : i_2(itemView) {

        abstract fun bindData(data: T)

        open fun bindData(data: T, asyncData: D) {}

        open fun createAsyncData(data: T): D? = null

        @Suppress("UNCHECKED_CAST")
        override fun bindItem(item: AdapterItem) {
            val data = item as T
            bindData(data)
            createAsyncData(data)?.let { bindData(data, it) }
        }
    }

    /** Receives clicks on items. */
    interface g_2 : ItemAdapter.g_2

    /** The view holder base of the item types (the type a list item names as its view holder class). */
    abstract class i_2(itemView: View) : ItemAdapter.ItemViewHolder(itemView)
}
