/*
 * Runnable that holds a title bar and, when run, calls its e method once.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * 标题栏的主线程任务
 */
public final class TitleBarSecondTask extends ThreadUtils.f_2 {
    public final ImgLyTitleBar titleBar;

    public TitleBarSecondTask(ImgLyTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void run() {
        titleBar.e();
    }
}
