/*
 * Contract for a touchable layer: hit testing and touch input, enter and leave, size and bounds,
 * visibility, selection and bringing itself to front.
 */
package app.calls;

import android.graphics.Rect;

import ly.img.android.pesdk.utils.m0;

public interface LayerState {
    boolean hitTest(m0 touchUtil);

    void onTouch(m0 touchUtil);

    void onEnter();

    void onLeave();

    boolean isEnabled();

    void setSize(int width, int height);

    void setBounds(Rect rect);

    boolean isVisible();

    boolean isSelectable();

    void bringToFront();
}
