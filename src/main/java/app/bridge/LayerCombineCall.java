/*
 * Routes one change to one of three receiver kinds picked by the opcode fixed at construction: a
 * TransformState to refresh, a RoxLayerCombineOperation to flag dirty when certain keys changed,
 * or a VideoCompositionToolPanel handed to callContext.schedule. AspectRotationCallRegistry builds
 * it with opcode 0 for TransformSettings.ROTATION.
 */
package app.bridge;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry.Call;
import ly.img.android.pesdk.backend.operator.calls.RoxLayerCombineOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;

public final class LayerCombineCall implements Call {
    public final int opcode;

    public LayerCombineCall(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void dispatch(CallContext callContext, Object receiver, boolean isOnImageRenderThread) {
        // The receiver must match the opcode's case, or the cast throws ClassCastException; every
        // opcode other than 0 and 1 falls to the panel case.
        switch (opcode) {
            case 0: {
                TransformState transformState = (TransformState) receiver;
                transformState.refresh();
                return;
            }
            case 1: {
                TreeMap<String, Call> layerCombineCalls = ly.img.android.pesdk.backend.operator.rox.e_2.a;
                RoxLayerCombineOperation op = (RoxLayerCombineOperation) receiver;
                // Any one of the five keys having changed flags the operation dirty. The else-if
                // chain stops at the first match, so several changed keys still give a single
                // flagAsDirty call, and none of them leaves the operation untouched.
                if      (callContext.hasChanged("EditorShowState.CANVAS_MODE")) {
                    op.flagAsDirty();
                }else if(callContext.hasChanged("HistoryState.HISTORY_CREATED")) {
                    op.flagAsDirty();
                }else if(callContext.hasChanged("LayerListSettings.LAYER_LIST")) {
                    op.flagAsDirty();
                }else if(callContext.hasChanged("LayerListSettings.PREVIEW_DIRTY")) {
                    op.flagAsDirty();
                }else if(callContext.hasChanged("TransformSettings.TRANSFORMATION")) {
                    op.flagAsDirty();
                }
                return;
            }
            default: {
                ly.img.android.pesdk.ui.panels.d_2 panelCall = ly.img.android.pesdk.ui.panels.e_2.a;
                VideoCompositionToolPanel panel = (VideoCompositionToolPanel) receiver;
                if (!isOnImageRenderThread) {
                    callContext.schedule(100, panel, ly.img.android.pesdk.ui.panels.e_2.a);
                }
                return;
            }
        }
    }
}
