/*
 * Callback whose branch is chosen by the constructor's type, with each branch casting target to
 * the class it needs. Type 0, ImageRectRegistry's init call, posts ApplyLayerStateTask for a
 * LayerListSettings target when EditorShowState.IMAGE_RECT changed. Type 1 marks a watermark
 * operation dirty, and type 2 calls e on the video trim panel. Any other type checks progress
 * changes and posts ProgressView updates to the main thread.
 */
package app.editor.callbacks;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.operator.calls.RoxWatermarkOperation;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.c_2$a;
import ly.img.android.pesdk.ui.widgets.c_2$b;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class LayerProgressCall implements CallRegistry.Call {
    public final int type;

    public LayerProgressCall(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        switch (type) {
            case 0:
                LayerListSettings layerListSettings = (LayerListSettings)target;
                // Posts nothing unless IMAGE_RECT is among the context's changes.
                if(callContext.hasChange("EditorShowState.IMAGE_RECT")) {
                    ThreadUtils.runOnMainThread(new ApplyLayerStateTask((LayerListSettings)target, callContext));
                }
                return;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                TreeMap<String, CallRegistry.Call> watermarkCalls = ly.img.android.pesdk.backend.operator.rox.m_2.a;
                RoxWatermarkOperation watermarkOperation = (RoxWatermarkOperation)target;

                // Only flagAsDirty; unlike LayerWatermarkCall type 1, the n, j and o fields are
                // left as they are.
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
                // Any of the four start or finish keys posts c_2$a once, however many are present;
                // for example, LOADING_START together with EXPORT_FINISH still posts a single
                // task.
                if(!callContext.hasChange("ProgressState.EXPORT_START") && !callContext.hasChange("ProgressState.EXPORT_FINISH") && !callContext.hasChange("ProgressState.LOADING_START") && !callContext.hasChange("ProgressState.LOADING_FINISH")) {

                } else {
                    ThreadUtils.runOnMainThread(new c_2$a(progressView, callContext));
                }

                // Checked on its own, so EXPORT_START together with EXPORT_PROGRESS posts both
                // tasks, c_2$a first.
                if(callContext.hasChange("ProgressState.EXPORT_PROGRESS")) {
                    ThreadUtils.runOnMainThread(new c_2$b(progressView, callContext));
                }

                return;
        }
    }
}
