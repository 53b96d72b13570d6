/*
 * Runnable that fetches ProgressState from its call context and has the ProgressView rewrite its
 * export percentage; the view leaves the text unchanged unless progressState.i is set.
 */
package ly.img.android.pesdk.ui.widgets;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * ProgressView 显示 导出进度
 */
public final class ProgressViewExportTask extends ThreadUtils.f_2 {
    public final ProgressView progressView;
    public final CallContext context;

    public ProgressViewExportTask(ProgressView progressView, CallContext context) {
        this.progressView = progressView;
        this.context = context;
    }

    @Override
    public final void run() {
        ProgressState progressState = context.getStateModel(ProgressState.class);
        progressView.showExportProgress(progressState);
    }
}
