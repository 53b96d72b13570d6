package util.collections

/**
 * This class provides a skeletal implementation of the [MutableList] interface.
 * To implement a list the following members need to be overridden in a subclass:
 * [get][MutableList.get], [removeAt][MutableList.removeAt], [computeSize][ListBase.computeSize]
 *
 * @param E the type of elements contained in the list.
 */
abstract class ListBase<E> : java.util.AbstractList<E>(), MutableList<E> {
    /**
     * Final and recomputed on every read, so subclasses supply computeSize rather than size.
     */
    final override val size: Int
        get() = computeSize()

    abstract fun computeSize(): Int

    /**
     * Redeclared abstract so every subclass must implement removal.
     */
    abstract override fun removeAt(index: Int): E
}
