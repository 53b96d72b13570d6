/*
 * Base class for panel list items. It holds a display name and an optional thumbnail ImageSource,
 * and parcels them in that order. Subclass parcel constructors call the Parcel constructor here
 * first and then read their own fields after these two. Thumbnail bitmaps are built on request
 * from the source, which can be created from a resource id. Subclasses must supply a layout id and
 * equals, and the dirty flag starts as true.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

public abstract class a_2 implements ly.img.android.pesdk.ui.adapter.AdapterItem {

    public static final String FLAVOR_OPTION_LIST = "FLAVOR_OPTION_LIST";
    public static final String FLAVOR_OPTION_LIST_FOLDER_SUBITEM = "FLAVOR_OPTION_LIST_FOLDER_SUBITEM";
    public static final String FLAVOR_QUICK_OPTION_LIST = "FLAVOR_QUICK_OPTION_LIST";
    public static final String FLAVOR_QUICK_OPTION_LIST_FOLDER_SUBITEM = "FLAVOR_QUICK_OPTION_LIST_FOLDER_SUBITEM";

    /**
     * Passed as the requested size by the no-argument getThumbnailBitmap.
     */
    protected static final int ORIGINAL_THUMBNAIL_SIZE = -1;

    private String name;
    private ImageSource thumbnailSource;
    /**
     * Starts true and is read and changed only through isDirty and setDirtyFlag.
     */
    protected boolean isDirty = true;

    @Override
    public int describeContents() {
        return 0;
    }

    public a_2() {
    }

    /**
     * Resolves the string resource through the application context, so that context must be
     * available when the item is built.
     */
    public a_2(int name) {
        this(sourcetypes.AppContextProvider.getContext().getString(name), null);
    }

    public a_2(final int name, ImageSource thumbnailSource) {
        this(sourcetypes.AppContextProvider.getContext().getString(name), thumbnailSource);
    }

    public a_2(String name) {
        this(name, null);
    }

    public a_2(final String name, ImageSource thumbnailSource) {
        this.name = name;
        this.thumbnailSource = thumbnailSource;
    }

    /**
     * Reads the name and then the thumbnail source, the same order writeToParcel writes them.
     */
    public a_2(Parcel parcel) {
        name = parcel.readString();
        thumbnailSource = parcel.readParcelable(ImageSource.class.getClassLoader());
    }

    @Override
    public int getLayout(String dataViewType) {
        return getLayout();
    }

    public abstract int getLayout();

    @Override
    public void onBind(View view) {

    }

    public boolean isClickable() {
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(ORIGINAL_THUMBNAIL_SIZE);
    }

    // Subclasses may only provide a resource id; the source is then created from it on first use.
    public ImageSource getThumbnailSource() {
        // In this class getThumbnailResId returns 0 whenever the source is null, so this branch
        // only runs when a subclass overrides getThumbnailResId.
        if (thumbnailSource == null && getThumbnailResId() != 0) {
            thumbnailSource = ImageSource.create(getThumbnailResId());
        }
        return thumbnailSource;
    }

    public Bitmap getThumbnailBitmap(int desiredSize) {
        // Goes through getThumbnailSource so that a source created from a resource id is used;
        // returns null when there is no source.
        return createThumbnailBitmap(desiredSize);
    }

    public int getThumbnailResId() {
        ImageSource thumbnailSource = this.thumbnailSource;
        return thumbnailSource != null ? thumbnailSource.getResourceId() : 0;
    }

    public boolean hasThumbnail() {
        // Reads the field directly, so it stays false until getThumbnailSource or
        // setThumbnailSource has filled it.
        return thumbnailSource != null;
    }

    /**
     * @return <code>true</code> if the thumbnail comes from a set image source
     */
    public boolean hasStaticThumbnail() {
        return thumbnailSource != null;
    }

    private Bitmap createThumbnailBitmap(int desiredSize) {
        ImageSource thumbnailSource = getThumbnailSource();
        if (thumbnailSource != null) {
            // Requests a square bitmap, using desiredSize for both width and height.
            return thumbnailSource.getBitmap(desiredSize, desiredSize, false);
        }
        return null;
    }

    public void setThumbnailSource(ImageSource thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, and subclasses append their fields after
        // these two.
        dest.writeString(name);
        dest.writeParcelable(thumbnailSource, flags);
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    @Override
    public void setDirtyFlag(boolean dirty) {
        isDirty = dirty;
    }

    @Override
    public Class<? extends ly.img.android.pesdk.ui.adapter.g.i_2> getViewHolderClass() {
        return DefaultViewHolder.class;
    }
}
