/*
 * Handles EditorShowState.TRANSFORMATION in TransformCallRegistry's main-thread map. With opcode 0
 * it passes the current EditorShowState straight to the TextLayer, doing inline what
 * TransformInitCall defers through TransformStateRunnable. Its other opcodes serve a
 * RoxLayerCombineOperation, a VideoCompositionToolPanel given the HistoryState, and an
 * AcceptButton. Each case casts the untyped receiver, so a receiver that does not match its opcode
 * throws ClassCastException.
 */
package app.bridge;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry.Call;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.operator.calls.RoxLayerCombineOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import widgets.AcceptButtonCall;
import widgets.AcceptButtonCallRegistry;

public final class TransformMainThreadCall implements Call {
    public final int opcode;

    public TransformMainThreadCall(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void dispatch(CallContext callContext, Object receiver, boolean isOnImageRenderThread) {
        switch (opcode) {
            case 0: {
                TextLayer tool = (TextLayer) receiver;
                // No hasChanged check is made here, unlike the init path, so every dispatch
                // forwards the show state.
                tool.onShowStateChanged(callContext.getState(EditorShowState.class));
                return;
            }
            case 1: {
                TreeMap<String, Call> layerCombineCalls = ly.img.android.pesdk.backend.operator.rox.e_2.a;
                RoxLayerCombineOperation op = (RoxLayerCombineOperation) receiver;
                op.flagAsDirty();
                return;
            }
            case 2: {
                ly.img.android.pesdk.ui.panels.d_2 panelCall = ly.img.android.pesdk.ui.panels.e_2.a;
                VideoCompositionToolPanel panel = (VideoCompositionToolPanel) receiver;
                panel.d(callContext.getState(HistoryState.class));
                return;
            }
            default: {
                AcceptButtonCall acceptButtonCall = AcceptButtonCallRegistry.call;
                AcceptButton acceptButton = (AcceptButton) receiver;
                callContext.schedule(30, acceptButton, AcceptButtonCallRegistry.call);
                return;
            }
        }
    }
}
