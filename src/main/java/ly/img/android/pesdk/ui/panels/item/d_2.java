/*
 * A folder list item built on AbstractIdItem that holds a DataSourceIdItemList of child items of
 * type T. It uses the folder layout and FolderViewHolder, and it is selectable. In a parcel, the
 * superclass fields come first and the list is written after them with Parcel.writeList. The
 * constructor reads that list back by hand into a new list. Field f starts false and is not
 * parceled.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvetro.swishLive.R;

import dt.DataSourceIdItemList;

import ly.img.android.pesdk.ui.viewholder.FolderViewHolder;

public final class d_2<T extends AbstractIdItem> extends AbstractIdItem {

    public static final Parcelable.Creator<d_2> CREATOR = new Parcelable.Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2<>(in);
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };

    public final DataSourceIdItemList<T> e;
    /**
     * Starts false and is not written to or read from the parcel.
     */
    public boolean f = false;

    public d_2(Parcel in) {
        super(in);
        ClassLoader classLoader = AbstractIdItem.class.getClassLoader();
        Parcelable.Creator creator = DataSourceIdItemList.CREATOR;
        // Reads what writeList wrote: the size, then each item as a value.
        int size = in.readInt();
        // Parcel.writeList writes -1 for a null list, so a folder parceled without a list fails
        // here.
        if (size < 0) {
            throw new RuntimeException("Is required to be not null");
        }
        DataSourceIdItemList list = new DataSourceIdItemList<>(size);
        // Counts size down to zero and reads one value per step, so a size of 3 reads exactly
        // three values in their written order.
        for (; size > 0; size--) {
            // Each value must be an AbstractIdItem, or the cast throws ClassCastException.
            list.add((AbstractIdItem) in.readValue(classLoader));
        }
        e = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Class<? extends ly.img.android.pesdk.ui.adapter.g.b_2> getViewHolderClass() {
        return FolderViewHolder.class;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_folder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields, the same order the Parcel constructor reads them.
        dest.writeList(e);
    }
}
