/*
 * Runnable that reads ProgressState from its call context and sets the editor root view's enabled
 * state to the negation of progressState.j, so the view is disabled while that flag reads true.
 */
package ly.img.android.pesdk.ui.widgets;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * 加载时禁用编辑界面root view
 */
public final class EditorRootLoadingTask extends ThreadUtils.f_2 {
    public final EditorRootView rootView;
    public final CallContext context;

    public EditorRootLoadingTask(EditorRootView rootView, CallContext context) {
        this.rootView = rootView;
        this.context = context;
    }

    @Override
    public final void run() {
        ProgressState progressState = context.getStateModel(ProgressState.class);
        rootView.setEnabled(!progressState.j.get());
    }
}
