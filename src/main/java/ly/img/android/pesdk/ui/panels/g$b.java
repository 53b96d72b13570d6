/*
 * Wraps a VideoTrimToolPanel as a ThreadUtils.f_2 task whose run() calls e() on that panel.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Holds the panel given to the constructor, so run() acts on that panel.
 */
public final class g$b extends ThreadUtils.f_2 {
    public final VideoTrimToolPanel val$d;

    public g$b(VideoTrimToolPanel panel) {
        super();
        this.val$d = panel;
    }

    @Override
    public final void run() {
        val$d.e();
    }
}
