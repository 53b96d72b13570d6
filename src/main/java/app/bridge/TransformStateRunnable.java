/*
 * Forwards the EditorShowState to one TextLayer as the main-thread task posted by
 * TransformInitCall. It keeps the CallContext and calls getState only when run, not when posted.
 */
package app.bridge;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TransformStateRunnable extends ThreadUtils.f_2 {
    public final TextLayer tool;
    public final CallContext callContext;

    public TransformStateRunnable(TextLayer tool, CallContext callContext) {
        this.tool = tool;
        this.callContext = callContext;
    }

    @Override
    public void run() {
        EditorShowState showState = callContext.getState(EditorShowState.class);
        tool.onShowStateChanged(showState);
    }
}
