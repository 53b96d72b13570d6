/*
 * A color list item that wraps an fs.b_2 value d and shows it with the color layout and
 * ColorViewHolder. Its thumbnail is a one-pixel bitmap painted with the int from d.a(). In a
 * parcel, the base name and thumbnail come first and the value from a() comes last. Equality and
 * hash come from d alone, so two items with equal colors are equal whatever their names.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvetro.swishLive.R;

import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class b_2 extends a_2 {
    public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel in) {
            return new b_2(in);
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };

    public final fs.b_2 d;

    public b_2(Parcel in) {
        super(in);
        // Read after the base fields, matching writeToParcel, which writes a() last.
        d = in.readParcelable(fs.b_2.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<? extends ly.img.android.pesdk.ui.adapter.g.b_2> getViewHolderClass() {
        return ColorViewHolder.class;
    }

    public fs.b_2 a() {
        return d;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof b_2) {
            fs.b_2 otherColor = ((b_2) obj).d;
            if (d.equals(otherColor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return d.hashCode();
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_color;
    }

    @Override
    public boolean hasStaticThumbnail() {
        return false;
    }

    @Override
    public Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(1);
    }

    // A 1x1 bitmap filled with the item's color.
    @Override
    public Bitmap getThumbnailBitmap(int size) {
        // The size argument is ignored; a 1x1 bitmap reads only the first entry of the array.
        final int color = d.a();
        final int[] colors = new int[]{color, color};
        return Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes a() rather than d directly, so a subclass that overrides a() decides which object
        // is parceled.
        dest.writeParcelable(a(), flags);
    }

}
