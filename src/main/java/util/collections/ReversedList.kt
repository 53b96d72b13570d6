package util.collections

/**
 * A reversed view of the original [backing] mutable list.
 *
 * @param T the type of elements contained in the list.
 */
class ReversedList<T>(backing: ArrayList<T>) : ListBase<T>() {
    /**
     * This is a view. Changes here and in the backing list show up in both.
     */
    private val backing: MutableList<T> = backing

    override fun computeSize(): Int {
        return backing.size
    }

    /**
     * size itself is allowed, which appends at the end of this view.
     */
    override fun add(index: Int, element: T) {
        if (index !in 0..size) {
            throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
        }
        // With size 3, view index 0 becomes backing.add(3), which is the last backing slot and the
        // first in this view.
        backing.add(size - index, element)
    }

    override fun clear() {
        backing.clear()
    }

    override fun removeAt(index: Int): T {
        return backing.removeAt(index.reversedIndex(this))
    }

    override operator fun get(index: Int): T {
        return backing[index.reversedIndex(this)]
    }

    override operator fun set(index: Int, element: T): T {
        return backing.set(index.reversedIndex(this), element)
    }
}

// A view index counted from the other end of the list; outside the list it throws.
private fun Int.reversedIndex(list: List<*>): Int =
    if (this in 0..list.lastIndex) list.lastIndex - this
    else throw IndexOutOfBoundsException("Element index $this must be in range [${0..list.lastIndex}].")
