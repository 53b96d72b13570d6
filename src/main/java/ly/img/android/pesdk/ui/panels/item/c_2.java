/*
 * A color item whose color is the nested b_2 type, which holds a public int e that its a()
 * returns, so the shown color can be changed in place. It reuses the parent's parcel layout. The
 * parent constructor reads the color into d, and this constructor then casts d to the nested type,
 * so the parcel must contain that type. Fields f and g start at -1 and are not parceled.
 * Thumbnails, equality and hashing all go through e.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvetro.swishLive.R;

import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public final class c_2 extends ly.img.android.pesdk.ui.panels.item.b_2 {
    public static final Parcelable.Creator<c_2> CREATOR = new Parcelable.Creator<c_2>() {
        @Override
        public c_2 createFromParcel(Parcel in) {
            return new c_2(in);
        }

        @Override
        public c_2[] newArray(int size) {
            return new c_2[size];
        }
    };

    public static final class b_2 extends fs.b_2 {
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

        /**
         * Public and mutable; a() returns it and equals compares it after the superclass check
         * passes.
         */
        public int e;

        public b_2(Parcel parcel) {
            super(parcel);
        }

        @Override
        public final int a() {
            return e;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;

            // Requires the exact same class, so an instance of a different class is never equal
            // even if its fields match.
            if (o == null || getClass() != o.getClass()) return false;

            if (!super.equals(o)) return false;

            b_2 that = (b_2) o;
            if (e != that.e) return false;

            return true;
        }
    }

    /**
     * Both start at -1 and are neither written nor read by the parcel methods here.
     */
    public float f = -1;
    public float g = -1;
    public final b_2 e;

    public c_2(Parcel in) {
        super(in);
        // The cast throws ClassCastException if the parcel held a different fs.b_2 type, and e and
        // d are then the same object.
        e = (b_2) this.d;
    }

    @Override
    public fs.b_2 a() {
        return e;
    }

    @Override
    public Class<? extends ly.img.android.pesdk.ui.adapter.g.b_2> getViewHolderClass() {
        return ColorViewHolder.class;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof c_2) {
            b_2 otherColor = ((c_2) obj).e;
            if (e.equals(otherColor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return e.hashCode();
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_color_pipette;
    }

    @Override
    public Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(1);
    }

    // A 1x1 bitmap filled with the picked color.
    @Override
    public Bitmap getThumbnailBitmap(int size) {
        // Reads the current e, so a change to e shows in the next thumbnail; the size argument is
        // ignored.
        final int color = e.a();
        final int[] colors = new int[]{color, color};
        return Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing extra; the superclass writes a(), which here returns e, the same object
        // that was read into d.
        super.writeToParcel(dest, flags);
    }
}
