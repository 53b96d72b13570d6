// Stand-in for the editor SDK's list view of a source list: each source item mapped to a list item (made once per
// source item), followed by [extraCount] extra items.
package composition

import java.util.IdentityHashMap

class MappedItemList<S, T>(
    private val source: List<S>,
    private val extraFactory: ((Int) -> T)?,
    private val extraCount: Int,
    private val mapper: (S) -> T
) : AbstractList<T>() {

    private val mapped = IdentityHashMap<Any?, T>()
    private val extras = HashMap<Int, T>()

    override val size: Int get() = source.size + if (extraFactory != null) extraCount else 0

    @Synchronized
    override fun get(index: Int): T {
        if (index < source.size) {
            val item = source[index]
            return mapped.getOrPut(item) { mapper(item) }
        }
        val extra = index - source.size
        val factory = extraFactory ?: throw IndexOutOfBoundsException("$index")
        if (extra >= extraCount) throw IndexOutOfBoundsException("$index")
        return extras.getOrPut(extra) { factory(extra) }
    }
}
