// Stand-in for the editor SDK's list of composition parts: an ArrayList that keeps each part linked to its neighbours.
package ly.img.android.pesdk.utils

import composition.VideoPart

open class DataSourceArrayList<T> : ArrayList<T>() {

    /** An element of the list. */
    interface Item

    /** Told after every change of the list. */
    interface Observer {
        fun onListChanged(list: DataSourceArrayList<*>)
    }

    @Transient
    private var observers: MutableList<Observer>? = null

    /** Adds an observer. */
    fun B(observer: Observer) {
        val list = observers ?: ArrayList<Observer>().also { observers = it }
        if (observer !in list) list.add(observer)
    }

    /** Removes an observer. */
    fun K(observer: Observer) {
        observers?.remove(observer)
    }

    override fun add(element: T): Boolean = super.add(element).also { relink() }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        relink()
    }

    override fun addAll(elements: Collection<T>): Boolean = super.addAll(elements).also { relink() }

    override fun remove(element: T): Boolean = super.remove(element).also { relink() }

    override fun removeAt(index: Int): T = super.removeAt(index).also {
        (it as? VideoPart)?.let { part ->
            part.setPreviousPart(null)
            part.setNextPart(null)
        }
        relink()
    }

    override fun clear() {
        forEach {
            (it as? VideoPart)?.let { part ->
                part.setPreviousPart(null)
                part.setNextPart(null)
            }
        }
        super.clear()
        changed()
    }

    override fun set(index: Int, element: T): T = super.set(index, element).also { relink() }

    private fun changed() {
        observers?.toList()?.forEach { it.onListChanged(this) }
    }

    private fun relink() {
        for (i in indices) {
            (this[i] as? VideoPart)?.let { part ->
                part.setPreviousPart(getOrNull(i - 1) as? VideoPart)
                part.setNextPart(getOrNull(i + 1) as? VideoPart)
            }
        }
        changed()
    }
}
