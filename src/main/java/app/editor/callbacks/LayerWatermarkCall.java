/*
 * Callback whose branch is chosen by the constructor's type and which acts on the calling thread
 * without posting tasks. Type 0, registered in ImageRectRegistry for EditorShowState.IMAGE_RECT,
 * passes the current show state to LayerListSettings.G. Type 1 sets three fields of a watermark
 * operation and marks it dirty, and type 2 calls e on the video trim panel. Any other type hands
 * ProgressState to ProgressView.b.
 */
package app.editor.callbacks;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.operator.calls.RoxWatermarkOperation;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ProgressView;

public final class LayerWatermarkCall implements CallRegistry.Call {
    public final int type;

    public LayerWatermarkCall(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        switch (this.type) {
            case 0:
                LayerListSettings layerListSettings = (LayerListSettings)target;
                // The same step ApplyLayerStateTask takes, done inline with no change check since
                // the registry key already is IMAGE_RECT.
                layerListSettings.G(callContext.get(EditorShowState.class));
                return;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                TreeMap<String, CallRegistry.Call> watermarkCalls = ly.img.android.pesdk.backend.operator.rox.m_2.a;
                RoxWatermarkOperation watermarkOperation = (RoxWatermarkOperation)target;

                // All three fields hold their new values before flagAsDirty is called.
                watermarkOperation.n = null;
                watermarkOperation.j = false;
                watermarkOperation.o = true;
                watermarkOperation.flagAsDirty();
                return;
            case 2:
                TreeMap<String, CallRegistry.Call> trimPanelCalls = ly.img.android.pesdk.ui.panels.g.a;
                VideoTrimToolPanel videoTrimToolPanel = (VideoTrimToolPanel)target;

                videoTrimToolPanel.e();
                return;
            default:
                TreeMap<String, CallRegistry.Call> progressCalls = ly.img.android.pesdk.ui.widgets.c_2.a;
                ProgressView progressView = (ProgressView)target;

                // Unlike LayerProgressCall's default branch, no change keys are checked, and the
                // view is updated on whatever thread calls this.
                ProgressState progressState = callContext.get(ProgressState.class);
                progressView.b(progressState);
        }
    }
}
