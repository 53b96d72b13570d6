package util.collections

/**
 * This class provides a skeletal implementation of the [MutableSet] interface.
 * To implement a set the following members need to be overridden in a subclass:
 * `iterator()`, [computeSize][SetBase.computeSize].
 *
 * @param E the type of elements contained in the set.
 */
abstract class SetBase<E> : java.util.AbstractSet<E>(), MutableSet<E> {
    /**
     * Final and recomputed on every read through computeSize.
     */
    final override val size: Int
        get() = computeSize()

    abstract fun computeSize(): Int
}
