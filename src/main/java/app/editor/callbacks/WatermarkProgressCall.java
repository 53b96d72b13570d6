/*
 * Callback with the branch chosen by the constructor's type. Type 0, HistoryRegistry's init call,
 * posts ClearHistoryTask to the main thread when LoadSettings.SOURCE changed. Type 1 marks a
 * watermark operation dirty, and type 2 calls q(false) on the trim panel's slider when the panel
 * has one. Any other type passes ProgressState to a ProgressView.
 */
package app.editor.callbacks;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.operator.calls.RoxWatermarkOperation;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class WatermarkProgressCall implements CallRegistry.Call {
    public final int type;

    public WatermarkProgressCall(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        ProgressView progressView;
        VideoTrimToolPanel videoTrimToolPanel;
        switch (type) {
            case 0:
                HistoryState historyState = (HistoryState) target;
                // Without a source change the history is left as it is.
                if (callContext.hasChange("LoadSettings.SOURCE"))
                    ThreadUtils.runOnMainThread(new ClearHistoryTask(historyState));
                break;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                TreeMap<String, CallRegistry.Call> watermarkCalls = ly.img.android.pesdk.backend.operator.rox.m_2.a;
                ((RoxWatermarkOperation) target).flagAsDirty();
                break;
            case 2:
                TreeMap<String, CallRegistry.Call> trimPanelCalls = ly.img.android.pesdk.ui.panels.g.a;
                videoTrimToolPanel = (VideoTrimToolPanel) target;
                // The panel's slider field i may be null, and then no call is made.
                TrimSlider trimSlider = videoTrimToolPanel.i;
                if (trimSlider != null)
                    trimSlider.q(false);
                break;
            default:
                TreeMap<String, CallRegistry.Call> progressCalls = ly.img.android.pesdk.ui.widgets.c_2.a;
                progressView = (ProgressView) target;
                // ProgressState is read at call time and the view is updated on the calling thread
                // with no change check, as in LayerWatermarkCall's default branch.
                ProgressState progressState = callContext.get(ProgressState.class);
                progressView.b(progressState);
                break;
        }
    }
}
