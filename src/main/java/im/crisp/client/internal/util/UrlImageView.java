/*
 * Image view that loads its picture from a URL lazily during measurement. setImageURL clears the
 * current image, stores the URL, marks it not loaded and requests layout; the next onMeasure then
 * asks ImageLoader to load it. setBitmap and setDrawable mark the view loaded, which stops further
 * measure passes from loading again.
 */
package im.crisp.client.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import im.crisp.client.internal.image.ImageLoader;

import java.net.URL;

public class UrlImageView
        extends AppCompatImageView {

    private URL imageUrl;
    /**
     * False after setImageURL and true after setBitmap or setDrawable; while false and a URL is
     * set, each measure pass starts a load.
     */
    protected boolean loaded;

    public UrlImageView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public UrlImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public UrlImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Called by every constructor and sets center-crop scaling.
     */
    public void initialize(@NonNull Context context) {
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass until a load result arrives, so the same URL can be requested
        // more than once before then.
        if (imageUrl != null && !loaded) {
            ImageLoader.getInstance().load(this, imageUrl);
        }
    }

    public void setBitmap(@NonNull Bitmap bitmap) {
        setImageBitmap(bitmap);
        loaded = true;
    }

    public final void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
        loaded = true;
    }

    public final void setImageURL(@Nullable URL url) {
        // Clears the old image first so it is not shown while the new URL loads; a null URL leaves
        // the view empty and starts no load.
        setImageDrawable(null);

        imageUrl = url;
        loaded = false;
        requestLayout();
    }

}
