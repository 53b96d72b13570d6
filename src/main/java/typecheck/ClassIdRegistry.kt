/*
 * Hands out an Int id per Kotlin class, drawing new ids from an atomic counter that starts at 0,
 * while subclasses decide in lookupId how the shared concurrent map is read and filled.
 */
package typecheck

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

abstract class ClassIdRegistry<K : Any, V : Any> {
    private val idMap = ConcurrentHashMap<KClass<out K>, Int>()
    private val nextId = AtomicInteger(0)

    fun <T: K> getId(kClass: KClass<T>): Int {
        return lookupId(idMap, kClass) { nextId.getAndIncrement() }
    }

    abstract fun lookupId(
        map: ConcurrentHashMap<KClass<out K>, Int>,
        kClass: KClass<out K>,
        idProvider: (KClass<out K>) -> Int
    ): Int
}
