// Stand-in for the editor SDK's registry of assets of one type, by id, in insertion order.
package assets

import java.util.concurrent.locks.ReentrantLock

open class AssetList<T : Any>(val type: Class<T>) : Iterable<T> {
    val lock = ReentrantLock()
    private val byId = LinkedHashMap<String, T>()

    /** The assets by id (read under [lock]). */
    val assets: Map<String, T> get() = byId
    val items: Map<String, T> get() = byId

    fun add(item: T) {
        lock.lock()
        try {
            byId[idOf(item)] = item
        } finally {
            lock.unlock()
        }
    }

    override fun iterator(): Iterator<T> = ArrayList(byId.values).iterator()

    val size: Int get() = byId.size

    private fun idOf(item: T): String = try {
        item.javaClass.getMethod("getId").invoke(item) as String
    } catch (e: ReflectiveOperationException) {
        item.toString()
    }
}
