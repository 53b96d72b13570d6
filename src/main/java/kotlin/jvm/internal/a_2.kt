/*
 * Iterates an array in order. A next() past the end restores the index and throws
 * NoSuchElementException, so hasNext stays false.
 */
package kotlin.jvm.internal

class a_2<T>(val array: Array<T>) : Iterator<T>, oo.a_2 {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
