// Stand-in for the editor SDK's list item with a string id (tools of the main menu).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public abstract class AbstractIdItem extends a_2 {

    /** The id of the item. */
    public final String d;

    public AbstractIdItem(Parcel parcel) {
        super(parcel);
        d = parcel.readString();
    }

    public AbstractIdItem(int name, String id, ImageSource thumbnailSource) {
        super(name, thumbnailSource);
        d = id;
    }

    public AbstractIdItem(String name, String id, ImageSource thumbnailSource) {
        super(name, thumbnailSource);
        d = id;
    }

    public String getId() {
        return d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(d);
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && java.util.Objects.equals(d, ((AbstractIdItem) other).d);
    }

    @Override
    public int hashCode() {
        return d == null ? 0 : d.hashCode();
    }
}
