/*
 * Task that, when run, reads the current EditorShowState from the captured CallContext and passes
 * it to the captured LayerListSettings through G. LayerProgressCall type 0 posts it to the main
 * thread when EditorShowState.IMAGE_RECT has changed.
 */
package app.editor.callbacks;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ApplyLayerStateTask extends ThreadUtils.f_2 {
    public final LayerListSettings settings;
    public final CallContext callContext;

    public ApplyLayerStateTask(LayerListSettings settings, CallContext callContext) {
        this.settings = settings;
        this.callContext = callContext;
    }

    @Override
    public final void run() {
        // The show state is looked up when the task runs, not when it is built.
        EditorShowState showState = this.callContext.get(EditorShowState.class);
        this.settings.G(showState);
    }
}
