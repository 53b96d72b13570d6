// Stand-in for the showcase library's MaterialShowcaseView: a mask over the activity with a hole on the target view and its tooltip; a touch dismisses it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    public interface Listener {
        void onDismissed(MaterialShowcaseView view);
    }

    private View target;
    private ShowcaseTooltip tooltip;
    private TextView tooltipView;
    private int maskColour = Color.argb(0xBB, 0, 0, 0);
    private boolean dismissOnTouch = false;
    private long delay = 0;
    private Listener listener;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
    }

    public View getTarget() {
        return target;
    }

    public CharSequence getContentText() {
        return tooltip == null ? "" : tooltip.getText();
    }

    public void setConfig(ShowcaseConfig config) {
        // Only the delay is taken from the config, whereas the library also applies the config's
        // colours, shape and other display settings.
        delay = config.getDelay();
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so the showcased target never gets it, while the library can
        // pass touches on through setTargetTouchable.
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    /** Adds this view over the activity's content after the configured delay. */
    public boolean show(final Activity activity) {
        postDelayedOn(activity, () -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (tooltip != null) {
                tooltipView = tooltip.createView();
                addView(tooltipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        });
        // Always true here, whereas the library returns false for a single-use showcase that was
        // already shown.
        return true;
    }

    private void postDelayedOn(Activity activity, Runnable action) {
        activity.getWindow().getDecorView().postDelayed(action, delay);
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        // Removal is immediate, without the library's fade-out animation.
        if (parent != null) parent.removeView(this);
        if (listener != null) listener.onDismissed(this);
    }

    private Rect targetBounds() {
        Rect bounds = new Rect();
        if (target == null) return bounds;
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int[] own = new int[2];
        getLocationInWindow(own);
        bounds.set(location[0] - own[0], location[1] - own[1],
                location[0] - own[0] + target.getWidth(), location[1] - own[1] + target.getHeight());
        return bounds;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (tooltipView == null) return;
        Rect bounds = targetBounds();
        int x = Math.max(0, Math.min(bounds.left, getWidth() - tooltipView.getMeasuredWidth()));
        int y = bounds.bottom + tooltipView.getMeasuredHeight() <= getHeight()
                ? bounds.bottom : Math.max(0, bounds.top - tooltipView.getMeasuredHeight());
        tooltipView.layout(x, y, x + tooltipView.getMeasuredWidth(), y + tooltipView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColour);
        Rect bounds = targetBounds();
        // Always a circle of half the larger side plus 8 px, while the library also offers a
        // rectangle or no shape, with set padding.
        float radius = Math.max(bounds.width(), bounds.height()) / 2f + 8;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, clearPaint);
    }

    public static class Builder {
        private final MaterialShowcaseView view;
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setToolTip(ShowcaseTooltip tooltip) {
            view.tooltip = tooltip;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.maskColour = maskColour;
            return this;
        }

        public Builder setDelay(long delay) {
            view.delay = delay;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
