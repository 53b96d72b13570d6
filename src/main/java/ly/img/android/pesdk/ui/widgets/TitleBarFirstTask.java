/*
 * Runnable that holds a title bar and, when run, calls its d method once.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * 标题栏的主线程任务
 */
public final class TitleBarFirstTask extends ThreadUtils.f_2 {
    public final ImgLyTitleBar titleBar;

    public TitleBarFirstTask(ImgLyTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void run() {
        titleBar.d();
    }
}
