/*
 * A selectable tab entry whose equality, hash and parcel form all depend only on its name.
 */
package ly.img.android.pesdk.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R

internal class TabItem(name: String) : ly.img.android.pesdk.ui.panels.item.a_2(name) {

    override fun equals(other: Any?): Boolean {
        // Anything that is not a TabItem is compared against null, so it is unequal whenever this
        // name is non-null.
        return this.name == if (other is TabItem) other.name else null
    }

    override fun getLayout(): Int = R.layout.imgly_widget_actionbar_tab

    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }

    override fun isSelectable(): Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    class TabItemCreator : Parcelable.Creator<TabItem> {
        /**
         * Reads back the single string that writeToParcel wrote; a null string becomes an empty
         * name.
         */
        override fun createFromParcel(source: Parcel) = TabItem(source.readString() ?: "")
        override fun newArray(size: Int): Array<TabItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = TabItemCreator()
    }
}
