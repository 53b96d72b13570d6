/*
 * Row holder for divider entries that keeps no state: selection and binding do nothing, so the row
 * keeps the layout it was inflated with.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.adapter.g;

/**
 * 分隔线
 */
@Keep
public class DividerViewHolder extends g.b_2<ly.img.android.pesdk.ui.adapter.AdapterItem, Void> {
    @Keep
    public DividerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setSelectedState(boolean value) {
        /*We dont need selection for divider/space items*/
    }

    @Override
    public void bindData(ly.img.android.pesdk.ui.adapter.AdapterItem item) {

    }
}
