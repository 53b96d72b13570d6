// Stand-in for the editor SDK's filtered view of a list: the items of [source] of type T that pass [filter],
// recomputed by [refilter] and whenever the source changes.
package collections

import ly.img.android.pesdk.utils.DataSourceArrayList

class FilteredList<T : Any>(private val type: Class<T>? = null) : AbstractList<T>(), DataSourceArrayList.Observer {

    var source: DataSourceArrayList<*> = DataSourceArrayList<Any>()

    var filter: (T) -> Boolean = { true }

    private var items: List<T> = emptyList()

    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]

    @Suppress("UNCHECKED_CAST")
    fun refilter() {
        items = source.mapNotNull { item ->
            val typed = (if (type == null) item as? T else type.takeIf { it.isInstance(item) }?.cast(item)) ?: return@mapNotNull null
            typed.takeIf { filter(it) }
        }
    }

    fun clear() {
        items = emptyList()
    }

    override fun onListChanged(list: DataSourceArrayList<*>) {
        if (list === source) refilter()
    }
}
