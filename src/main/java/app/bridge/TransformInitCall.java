/*
 * Acts as TransformCallRegistry's init call, with the opcode fixed at construction picking the
 * receiver: a TextLayer, RoxLayerCombineOperation, VideoCompositionToolPanel or AcceptButton. For
 * the TextLayer it replays the two keys that registry binds, posting show-state handling to the
 * main thread and applying the flip state inline.
 */
package app.bridge;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry.Call;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.calls.RoxLayerCombineOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import widgets.AcceptButtonCall;
import widgets.AcceptButtonCallRegistry;

public final class TransformInitCall implements Call {
    public final int opcode;

    public TransformInitCall(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void dispatch(CallContext callContext, Object receiver, boolean isOnImageRenderThread) {
        switch (opcode) {
            case 0: {
                TextLayer tool = (TextLayer) receiver;
                // The two checks are independent, so a dispatch with both keys changed does both.
                // The flip is applied at once on the dispatching thread, while the show-state work
                // waits in a TransformStateRunnable.
                if (callContext.hasChanged("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new TransformStateRunnable(tool, callContext));
                }
                if (callContext.hasChanged("TransformSettings.HORIZONTAL_FLIP")) {
                    tool.applyFlipState(callContext.getState(TransformSettings.class));
                }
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
                // Unlike the other cases, this one does not act on the button directly. It hands
                // the button to callContext.schedule with the value 30, whatever keys changed and
                // whatever the thread.
                callContext.schedule(30, acceptButton, AcceptButtonCallRegistry.call);
                return;
            }
        }
    }
}
