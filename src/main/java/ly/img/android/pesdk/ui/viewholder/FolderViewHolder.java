/*
 * Binds a folder entry (d_2) to a row with a label and a thumbnail. bindData sets the name, the
 * selected flag from the item's f field, and either a static thumbnail at full opacity or a hidden
 * image view. createAsyncData loads a 64-density-pixel bitmap only for non-static thumbnails, and
 * the two-argument bindData shows it and makes the image visible. A click dispatches only the item
 * click, and selection changes are ignored.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.velvetro.swishLive.R;

import ly.img.android.pesdk.ui.adapter.g;
import ly.img.android.pesdk.ui.panels.item.d_2;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

/**
 * 文件夹列表项的ViewHolder
 */
@Keep
public class FolderViewHolder extends g.b_2<d_2, Bitmap> implements View.OnClickListener {
    /**
     * tools名TextView
     */
    private final TextView textView;
    /**
     * tools背景图View
     */
    private final ImageSourceView imageView;
    /**
     * 可点击的内容view
     */
    public final View contentHolder;

    @Keep
    public FolderViewHolder(View itemView) {
        super(itemView);
        //tools名TextView
        textView = itemView.findViewById(R.id.label);
        //tools背景图View
        imageView = itemView.findViewById(R.id.image);
        //获取内容view
        contentHolder = itemView.findViewById(R.id.contentHolder);
        //设置点击事件
        contentHolder.setOnClickListener(this);
        //是否能够接受点击事件
        receiveTouches = true;
    }

    @Override
    public void onClick(View v) {
        dispatchOnItemClick();
    }

    @Override
    public void setSelectedState(boolean value) {
        //Do not support selected state, for unselectable way
    }

    @Override
    public Bitmap createAsyncData(d_2 item) {
        return item.hasStaticThumbnail() ? null : item.getThumbnailBitmap(Math.round(uiDensity * 64));
    }

    @Override
    public void bindData(d_2 listItem) {
        //设置内容描述
        itemView.setContentDescription(listItem.getName());
        // Selection comes from the item here rather than from setSelectedState, which does
        // nothing.
        itemView.setSelected(listItem.f);
        //设置tools名
        if (textView != null) {
            textView.setText(listItem.getName());
        }
        //设置tools背景图
        if (imageView != null) {
            if (listItem.hasStaticThumbnail()) {
                imageView.setAlpha(1.0f);
                imageView.setImageSource(listItem.getThumbnailSource());
            } else {
                // Alpha 0 hides the old thumbnail until the async bitmap is bound, which sets
                // alpha back to 1.
                imageView.setAlpha(0f);
            }
        }
    }

    @Override
    public void bindData(d_2 item, Bitmap data) {
        if (imageView != null) {
            imageView.setAlpha(1.0f);
            imageView.setImageBitmap(data);
        }
    }
}
