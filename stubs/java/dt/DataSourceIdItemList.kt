// Stand-in for the editor SDK's list of id items (tools, options) with lookup by id.
package dt

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

open class DataSourceIdItemList<T : AbstractIdItem>() : DataSourceArrayList<T>(), Parcelable {

    constructor(capacity: Int) : this() {
        ensureCapacity(capacity)
    }

    /** The items by id. */
    val idMap: Map<String?, T> get() = associateBy { it.id }

    fun findById(id: String?): T? = firstOrNull { it.id == id }

    /** Replaces the items with [items]. */
    fun a0(items: Collection<T>) {
        clear()
        addAll(items)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(ArrayList<Any?>(this))
    }

    companion object {
        @JvmStatic
        fun <T : AbstractIdItem> findById(list: List<T>?, id: String?): T? = list?.firstOrNull { it.id == id }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DataSourceIdItemList<AbstractIdItem>> {
            override fun createFromParcel(parcel: Parcel): DataSourceIdItemList<AbstractIdItem> =
                DataSourceIdItemList<AbstractIdItem>().also { list ->
                    @Suppress("DEPRECATION")
                    parcel.readArrayList(AbstractIdItem::class.java.classLoader)?.forEach { list.add(it as AbstractIdItem) }
                }

            override fun newArray(size: Int): Array<DataSourceIdItemList<AbstractIdItem>?> = arrayOfNulls(size)
        }
    }
}
