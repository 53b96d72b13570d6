/*
 * Runs the layer-side event handler picked by kind. Kind 0 fetches EditorShowState from the
 * context and applies it directly to a LayerBaseShowState. Kind 1 flags a screen operation dirty
 * only when the preview-dirty key was emitted, and kinds 2 and 3 forward to a tool panel and a
 * color view holder. Any other value re-dispatches a SourceInfoObserver through callDelayed with a
 * delay of 30.
 */
package app.calls;

import imagesizes.CallContext;
import imagesizes.CallRegistry;

import java.util.TreeMap;

import app.colorpipette.ColorPipetteCalls;
import app.sourceinfo.CallGroup;
import app.sourceinfo.LoadCalls;
import app.sourceinfo.SourceInfoObserver;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.operator.calls.RoxScreenOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

/**
 * Event calls of several accessors, chosen by {@code kind}.
 */
public final class LayerEventCall implements CallRegistry.Call {
    public final int kind;

    public LayerEventCall(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(CallContext callHelper, Object obj, boolean isSynchron) {
        switch (kind) {
            case 0:
                // The state is applied in the calling thread with no key check, since this handler
                // is registered under the transformation key itself.
                final LayerBaseShowState layerBaseShowState = (LayerBaseShowState) obj;
                final EditorShowState editorShowState = callHelper.getStateModel(EditorShowState.class);
                layerBaseShowState.applyShowState(editorShowState);
                return;

            case 1: // PREVIEW_DIRTY
                TreeMap<String, CallRegistry.Call> roxCalls = ly.img.android.pesdk.backend.operator.rox.g.a;
                final RoxScreenOperation roxScreenOperation = (RoxScreenOperation) obj;
                // Without this key check, a call made for any other key would mark the operation
                // dirty as well.
                if (callHelper.isKeyEmmit("EditorShowState.PREVIEW_DIRTY")) {
                    roxScreenOperation.flagAsDirty();
                }
                return;

            case 2:  // HISTORY_STATE
                ly.img.android.pesdk.ui.panels.d_2 panelCall = ly.img.android.pesdk.ui.panels.e_2.a;
                final VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) obj;
                videoCompositionToolPanel.d(callHelper.getStateModel(HistoryState.class));
                return;

            case 3:
                TreeMap<String, CallRegistry.Call> colorPipetteCalls = ColorPipetteCalls.synchronyCalls;
                final ColorViewHolder colorViewHolder = (ColorViewHolder) obj;
                // Reacts to a color value change, while the same kind in EditorInitCall reacts to
                // a position change.
                colorViewHolder.onColorValueChanged();
                return;

            default:
                CallGroup callGroup = LoadCalls.callGroup;
                final SourceInfoObserver observer = (SourceInfoObserver) obj;
                callHelper.callDelayed(30, observer, LoadCalls.callGroup);
        }
    }
}
