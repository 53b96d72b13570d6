/*
 * Task that, when run, reads TransformSettings from the captured CallContext and passes them to
 * the captured EditorShowState through C. RotationCallDispatcher and TransformCallDispatcher type
 * 0 take the same step inline.
 */
package app.editor.callbacks;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ApplyTransformTask extends ThreadUtils.f_2 {
    public final EditorShowState state;
    public final CallContext callContext;

    public ApplyTransformTask(EditorShowState state, CallContext callContext) {
        this.state = state;
        this.callContext = callContext;
    }

    @Override
    public final void run() {
        // Read at run time, not at construction.
        TransformSettings settings = this.callContext.get(TransformSettings.class);
        this.state.C(settings);
    }
}
