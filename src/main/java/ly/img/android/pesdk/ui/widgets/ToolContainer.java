/*
 * Container that hosts tool panels and forwards touches to its topmost child. attachTools walks
 * the menu's tool stack and attaches each panel not yet attached, so repeated calls attach nothing
 * twice. onTouchEvent passes the event to the last child and returns false when there are no
 * children.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.editor.view.StateRelativeLayout;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * ToolContainer 容器view，每个tool可以添加到这个view
 */
public class ToolContainer extends StateRelativeLayout {

    /**
     * 初始化
     */
    public ToolContainer(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    /**
     * 将tool添加到主界面 容器view上
     */
    public final void attachTools(UiStateMenu menuState) {
        //获得菜单界面工具集合
        for (UiStateMenu.ToolEntry tool : menuState.getToolStack()) {
            //判断界面是否已经添加工具
            if (!tool.getPanel().isAttached()) {
                //将tool添加到界面
                tool.getPanel().attach(this);
            }


        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        View view = getChildAt(getChildCount() - 1);
        return view != null && view.onTouchEvent(ev);
    }
}
