// Stand-in for the editor SDK's set of weakly held listeners, iterated in insertion order.
package ly.img.android.pesdk.utils

import java.lang.ref.WeakReference

open class WeakCallSet<T : Any> : Iterable<T> {
    private val refs = ArrayList<WeakReference<T>>()

    /** Adds the listener once; [strong] is ignored, listeners are always held weakly. */
    @Synchronized
    fun weakSet(item: T, @Suppress("UNUSED_PARAMETER") strong: Boolean) {
        refs.removeAll { it.get() == null }
        if (refs.none { it.get() === item }) refs.add(WeakReference(item))
    }

    @Synchronized
    fun remove(item: T) {
        refs.removeAll { it.get() == null || it.get() === item }
    }

    @Synchronized
    override fun iterator(): Iterator<T> = refs.mapNotNull { it.get() }.iterator()
}
