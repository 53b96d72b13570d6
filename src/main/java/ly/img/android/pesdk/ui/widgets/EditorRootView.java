/*
 * Root layout of the editor that registers itself with the context's StateHandler while attached
 * and unregisters on detach, printing the stack trace if no handler is found. While disabled, it
 * intercepts and consumes every touch, so no child receives it.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * 编辑界面 的触碰事件拦截、处理
 */
public class EditorRootView extends RelativeLayout {


    /**
     * EditorRootView
     */
    public EditorRootView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setEnabled(true);//是否可用
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler.d(getContext()).i(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        try {
            StateHandler.d(getContext()).n(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled view returns true here, so all touches are taken from the children; while
        // enabled, the result comes from the layout's own touch handling.
        return !isEnabled() || super.onTouchEvent(ev);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }
}
