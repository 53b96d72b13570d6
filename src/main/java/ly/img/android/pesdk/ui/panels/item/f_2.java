/*
 * An option list item that pairs the base name and thumbnail with an int d, read back through a().
 * It shows the option layout with DefaultViewHolder and is selectable. In a parcel, the superclass
 * fields come first and d is written last. Equality is by identity, so two items are equal only
 * when they are the same object.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvetro.swishLive.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

public class f_2 extends a_2 {
    public static final Parcelable.Creator<f_2> CREATOR = new Parcelable.Creator<f_2>() {
        @Override
        public f_2 createFromParcel(Parcel in) {
            return new f_2(in);
        }

        @Override
        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };

    public final int d;

    public f_2() {
        // Leaves the name and thumbnail null and sets d to -1.
        d = -1;
    }

    public f_2(final int d, ImageSource thumbnailSource) {
        // Uses an empty string as the name rather than a resource.
        super("", thumbnailSource);
        this.d = d;
    }

    public f_2(final int d, int name, ImageSource thumbnailSource) {
        // Resolves the name from a string resource through the application context.
        super(name, thumbnailSource);
        this.d = d;
    }

    public f_2(Parcel in) {
        super(in);
        d = in.readInt();
    }

    public final int a() {
        return d;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_option;
    }

    @Override
    public Class<? extends ly.img.android.pesdk.ui.adapter.g.b_2> getViewHolderClass() {
        return DefaultViewHolder.class;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(d);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity only, so an item read back from a parcel is never equal to the one that was
        // written.
        return obj == this;
    }
}
