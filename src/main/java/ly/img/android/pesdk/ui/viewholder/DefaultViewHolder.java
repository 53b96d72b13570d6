/*
 * Binds a generic a_2 list entry to a row with a label and an optional thumbnail. bindData shows
 * the name and either sets a static thumbnail source at once or clears the image. createAsyncData
 * builds a ThumbnailData for non-static thumbnails, and the two-argument bindData then puts that
 * bitmap or drawable into the image view. A click dispatches selection, then the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.velvetro.swishLive.R;

import app.editor.EditorHost;
import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.g;
import ly.img.android.pesdk.ui.panels.item.a_2;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import sourcetypes.EditorType;

/**
 * 默认列表项的ViewHolder，设置点击监听
 */
@Keep
public class DefaultViewHolder extends g.b_2<a_2, DefaultViewHolder.ThumbnailData> implements View.OnClickListener {
    /**
     * 可点击的内容view
     */
    public final View contentHolder;
    /**
     * tools名TextView
     */
    private final TextView textView;
    /**
     * 上下文
     */
    private final Context context;
    /**
     * 缩略图 view
     */
    private final ImageSourceView imageView;

    @Keep
    public DefaultViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.label);//tools名TextView
        imageView = itemView.findViewById(R.id.image);//缩略图 view
        //获取内容view
        contentHolder = itemView.findViewById(R.id.contentHolder);
        //设置点击事件
        contentHolder.setOnClickListener(this);
        //获得上下文
        context = itemView.getContext();
    }

    @Override
    public void onClick(View v) {
        dispatchSelection();
        dispatchOnItemClick();
    }

    @Override
    public void setSelectedState(boolean value) {
        contentHolder.setSelected(value);
    }

    @Override
    public ThumbnailData createAsyncData(a_2 item) {
        // No async data is built when there is no image view or the thumbnail is static, since
        // bindData already showed it; the null result makes the two-argument bindData return
        // early.
        if (imageView != null && !item.hasStaticThumbnail()) {
            ImageSource source = item.getThumbnailSource();
            if (source != null && source.getImageFormat() == ImageFileFormat.GIF) {
                // A GIF source is kept as a drawable only when the host reports the VESDK editor
                // type; any other type, or a context that is not an EditorHost (type UNKNOWN),
                // falls through to a bitmap.
                EditorType type;
                // 获取编辑器类型
                if (context instanceof EditorHost) {
                    type = ((EditorHost) context).getStateHandler().getProduct();
                } else {
                    type = EditorType.UNKNOWN;
                }

                if (type == EditorType.VESDK) {
                    return new ThumbnailData(source.getDrawable());
                }
            }

            // The bitmap is requested at 64 density-scaled pixels, e.g. uiDensity 2.0 gives
            // Math.round(128.0) = 128.
            return new ThumbnailData(item.getThumbnailBitmap(Math.round(uiDensity * 64)));
        }
        return null;
    }

    @Override
    public void bindData(a_2 item) {
        //设置内容描述
        itemView.setContentDescription(item.getName());
        //设置tools名
        if (textView != null) {
            textView.setText(item.getName());
        }
        //设置tools背景图片
        if (imageView != null) {
            if (item.hasStaticThumbnail()) {
                imageView.setImageSource(item.getThumbnailSource());
            } else {
                // Clears any image left on a reused row until the async thumbnail is bound.
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void bindData(a_2 item, ThumbnailData data) {
        if (imageView == null || data == null) {
            return;
        }

        // A bitmap result is shown as a bitmap; otherwise the drawable from the GIF path is used.
        if (data.bitmap != null) {
            imageView.setImageBitmap(data.bitmap);
        } else {
            imageView.setImageDrawable(data.drawable);
        }
    }

    /**
     * 缩略图数据
     */
    public static final class ThumbnailData {
        /**
         * Exactly one of bitmap and drawable is set, by whichever constructor was used; the other
         * stays null.
         */
        public Bitmap bitmap;
        public Drawable drawable;

        /**
         * 初始化
         */
        public ThumbnailData(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * 初始化
         */
        public ThumbnailData(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
