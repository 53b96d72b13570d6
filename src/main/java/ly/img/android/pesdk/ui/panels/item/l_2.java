/*
 * A tool list item built on AbstractIdItem from a name resource, an identifier and a thumbnail
 * source. It adds no fields of its own, so its parcel form is exactly the superclass's. It shows
 * the tool layout with DefaultViewHolder and reports itself as not selectable.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvetro.swishLive.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

public final class l_2 extends AbstractIdItem {

    public static final Parcelable.Creator<l_2> CREATOR = new Parcelable.Creator<l_2>() {
        @Override
        public l_2 createFromParcel(Parcel in) {
            return new l_2(in);
        }

        @Override
        public l_2[] newArray(int size) {
            return new l_2[size];
        }
    };

    public l_2(Parcel in) {
        super(in);
    }

    public l_2(int name, String identifier, ImageSource thumbnailSource) {
        super(name, identifier, thumbnailSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<? extends ly.img.android.pesdk.ui.adapter.g.b_2> getViewHolderClass() {
        return DefaultViewHolder.class;
    }

    @Override
    public boolean isSelectable() {
        // Tool entries report false here, unlike the option, color and folder items, which return
        // true.
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_tool;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the superclass fields, matching the Parcel constructor, which reads nothing
        // more.
        super.writeToParcel(dest, flags);
    }

}
