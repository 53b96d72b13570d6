// Stand-in for the editor SDK's toggle quick option: an option item (id, name, icon) that is on or off.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class j_2 extends f_2 {

    public static final android.os.Parcelable.Creator<j_2> CREATOR = new android.os.Parcelable.Creator<j_2>() {
        @Override
        public j_2 createFromParcel(Parcel in) {
            return new j_2(in);
        }

        @Override
        public j_2[] newArray(int size) {
            return new j_2[size];
        }
    };

    /** On (for a toggle) or enabled (for an action). */
    public boolean e = false;

    public j_2(int id, int name, ImageSource icon) {
        super(id, name, icon);
    }

    public j_2(Parcel in) {
        super(in);
        e = in.readInt() == 1;
    }

    public final void b(boolean value) {
        e = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(e ? 1 : 0);
    }
}
