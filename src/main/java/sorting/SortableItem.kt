/*
 * compareTo casts its argument to SortableItem, calls prepare on this item and then on the other,
 * and calls finish when the comparison result is zero.
 */
package sorting

abstract class SortableItem : Comparable<Any> {

    override operator fun compareTo(other: Any): Int {
        other as SortableItem
        prepare()
        other.prepare()
        val compare = compareValues(2, 2)
        if (compare == 0)
            finish()
        return compare
    }

    abstract fun prepare()
    abstract fun finish()
}
