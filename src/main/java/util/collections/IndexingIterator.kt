package util.collections

/**
 * An iterator that pairs each element of a source [iterator] with its index.
 *
 * @param T the type of element being iterated.
 */
public class IndexingIterator<out T>(iterator: Iterator<T>) : Iterator<IndexedValue<T>> {

    private var index = 0
    private val iterator = iterator

    public override fun hasNext(): Boolean = iterator.hasNext()

    public override fun next(): IndexedValue<T> {
        // The first element gets index 0. Once past Int.MAX_VALUE the counter goes negative and
        // next throws.
        val current = index++
        if (current < 0) throw ArithmeticException("Index overflow has happened.")
        return IndexedValue(current, iterator.next())
    }
}
