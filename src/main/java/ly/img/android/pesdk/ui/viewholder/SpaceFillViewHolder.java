/*
 * Row holder for spacer entries that never receives touches and sizes itself from the item on each
 * bind.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.adapter.g;
import ly.img.android.pesdk.ui.panels.item.i_2;

/**
 * 填充空间的列表项
 */
@Keep
public class SpaceFillViewHolder extends g.b_2<i_2, Void> {

    @Keep
    public SpaceFillViewHolder(View itemView) {
        super(itemView);
        receiveTouches = false;//不接受点击事件
    }

    @Override
    public void setSelectedState(boolean value) {
        /*We dont need selection for divider/space items*/
    }

    @Override
    public void bindData(i_2 item) {//绑定数据
        // The space value becomes the height in a vertical list and the width in a horizontal one,
        // with the other side matching the parent; e.g. space 40 in a vertical list gives
        // MATCH_PARENT by 40.
        int space = item.b();//获取空间
        if (isInVerticalLayout) {//是否是竖直方向
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space));
        } else {//水平方向
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(space, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
