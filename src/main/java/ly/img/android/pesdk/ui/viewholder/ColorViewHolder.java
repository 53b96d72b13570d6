/*
 * Binds one colour list entry to its row view: bindData stores the item and shows its name and
 * colour, a click on the content view dispatches selection and then the item click, and
 * setSelectedState toggles the option icon and the content view's selected flag.
 * onColorValueChanged and onPositionChanged copy values from the shared ColorPipetteState into the
 * current item, but only while this row is selected and attached, so unselected rows take no
 * pipette updates. Both rely on bindData having set currentItem, and they act only when that item
 * is a c_2.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.velvetro.swishLive.R;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.adapter.g;
import ly.img.android.pesdk.ui.panels.item.b_2;
import ly.img.android.pesdk.ui.panels.item.c_2;

/**
 * 颜色列表项的ViewHolder
 */
@Keep
public class ColorViewHolder extends g.b_2<b_2, Void> implements View.OnClickListener {
    /**
     * 可点击的内容view
     */
    public final View contentHolder;
    /**
     * 颜色名字TextView
     */
    private final TextView textView;
    /**
     * 颜色view
     */
    private final View colorView;
    /**
     * 选项图标View
     */
    private final View itemOptionIcon;
    /**
     * Looked up once per holder through the base class's state handler; field initializers run
     * right after the super call, before the rest of the constructor body.
     */
    private ColorPipetteState colorPipetteState = getStateHandler().f(ColorPipetteState.class);
    /**
     * 着色item
     */
    private b_2 currentItem;

    @Keep
    public ColorViewHolder(View itemView) {
        super(itemView);
        //颜色名TextView
        textView = (TextView) itemView.findViewById(R.id.label);
        //着色View
        colorView = itemView.findViewById(R.id.colorView);
        //内容View
        contentHolder = itemView.findViewById(R.id.contentHolder);
        //选项图标View
        itemOptionIcon = itemView.findViewById(R.id.itemOptionIcon);
        //设置点击监听
        contentHolder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dispatchSelection();//分发选中事件
        dispatchOnItemClick();//委托item点击事件
    }

    public void onColorValueChanged() {
        if (!contentHolder.isSelected() || !isAttached) {
            return;
        }

        if (currentItem instanceof c_2) {
            ((c_2) currentItem).e.e = colorPipetteState.X;
            dispatchInvalidate();
        }
    }

    public void onPositionChanged() {
        if (!contentHolder.isSelected() || !isAttached) {
            return;
        }

        // Unlike onColorValueChanged, no invalidate is dispatched after B and C are copied into f
        // and g.
        if (currentItem instanceof c_2) {
            ((c_2) currentItem).f = colorPipetteState.B;
            ((c_2) currentItem).g = colorPipetteState.C;
        }
    }

    @Override
    public void setSelectedState(boolean value) {
        //设置选项图标是否显示
        if (itemOptionIcon != null) {
            itemOptionIcon.setVisibility(value ? View.VISIBLE : View.GONE);
        }
        contentHolder.setSelected(value);
    }

    @Override
    public void bindData(b_2 listItem) {
        currentItem = listItem;
        //设置内容描述
        itemView.setContentDescription(listItem.getName());
        //设置颜色名
        if (textView != null) {
            textView.setText(listItem.getName());
        }
        //设置颜色值
        if (colorView != null) {
            colorView.setBackgroundColor(listItem.a().a());
        }
    }
}
