package util.collections

/**
 * Extension of [Map] interface for read-only implementations.
 */
interface ReadOnlyMap<K,V> : Map<K,V> {
    /**
     * The return type is Any, not V.
     */
    fun defaultValue(): Any
}
