/*
 * Handles TransformSettings.HORIZONTAL_FLIP in TransformCallRegistry's synchrony map. With opcode
 * 0 the TextLayer applies the current TransformSettings at once, with no hasChanged check. Other
 * opcodes flag a RoxLayerCombineOperation dirty, call the panel, or set an AcceptButton's
 * visibility from LoadState. Each case casts the untyped receiver, so a mismatch throws
 * ClassCastException.
 */
package app.bridge;

import android.view.View;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry.Call;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.calls.RoxLayerCombineOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import widgets.AcceptButtonCall;
import widgets.AcceptButtonCallRegistry;

public final class TransformSyncCall implements Call {
    public final int opcode;

    public TransformSyncCall(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void dispatch(CallContext callContext, Object receiver, boolean isOnImageRenderThread) {
        switch (opcode) {
            case 0: {
                TextLayer tool = (TextLayer) receiver;
                tool.applyFlipState(callContext.getState(TransformSettings.class));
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
                panel.e();
                return;
            }
            default: {
                AcceptButtonCall acceptButtonCall = AcceptButtonCallRegistry.call;
                // INVISIBLE, unlike GONE, keeps the button's layout space while hidden, and any
                // other k makes it visible again on the next dispatch.
                AcceptButton acceptButton = (AcceptButton) receiver;
                // Hidden while the source is in load state 2
                acceptButton.setVisibility(callContext.getState(LoadState.class).k == 2 ? View.INVISIBLE : View.VISIBLE);
                return;
            }
        }
    }
}
