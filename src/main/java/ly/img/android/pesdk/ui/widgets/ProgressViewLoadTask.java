/*
 * Runnable that fetches ProgressState from its call context and lets the ProgressView decide, from
 * the export and loading flags, whether to show itself and with which message.
 */
package ly.img.android.pesdk.ui.widgets;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * 更新进度窗口的显示状态
 */
public final class ProgressViewLoadTask extends ThreadUtils.f_2 {
    public final ProgressView progressView;
    public final CallContext context;

    public ProgressViewLoadTask(ProgressView progressView, CallContext context) {
        this.progressView = progressView;
        this.context = context;
    }

    @Override
    public final void run() {
        ProgressState progressState = context.getStateModel(ProgressState.class);
        progressView.updateProgressVisibility(progressState);
    }
}
