/*
 * Deferred form of the transformation update, posted by EditorInitCall to the main thread. It
 * looks up EditorShowState from the context only when run, so the transform receives the state
 * current at that moment rather than the state when it was posted.
 */
package app.calls;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ShowStateRunnable extends ThreadUtils.f_2 {
    public final TransformState transformState;
    public final CallContext context;

    public ShowStateRunnable(TransformState transformState, CallContext context) {
        super();
        this.transformState = transformState;
        this.context = context;
    }

    @Override
    public final void run() {
        final EditorShowState editorShowState = context.getStateModel(EditorShowState.class);
        transformState.updateShowState(editorShowState);
    }
}
