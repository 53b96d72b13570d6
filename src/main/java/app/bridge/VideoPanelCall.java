/*
 * Handles EditorShowState.TRANSFORMATION in AspectRotationCallRegistry's synchrony map, where
 * opcode 0 copies the current EditorShowState into the TransformState. Other opcodes flag a
 * RoxLayerCombineOperation dirty, post panel tasks to the main thread, or schedule work for an
 * AcceptButton. The cast chosen by the opcode fixes the receiver type.
 */
package app.bridge;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry.Call;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.operator.calls.RoxLayerCombineOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.e_2$a;
import ly.img.android.pesdk.ui.panels.e_2$b;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import widgets.AcceptButtonCall;
import widgets.AcceptButtonCallRegistry;

public final class VideoPanelCall implements Call {
    public final int opcode;

    public VideoPanelCall(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void dispatch(CallContext callContext, Object receiver, boolean isOnImageRenderThread) {
        switch (opcode) {
            case 0: {
                TransformState transformState = (TransformState) receiver;
                transformState.updateFromState(callContext.getState(EditorShowState.class));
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
                // Six keys share one e_2$a task and three timing keys share one e_2$b task. Each
                // group posts at most once per dispatch however many of its keys changed, and the
                // two groups are checked independently.
                if (callContext.hasChanged("HistoryState.UNDO")
                        || callContext.hasChanged("HistoryState.REDO")
                        || callContext.hasChanged("HistoryState.HISTORY_CREATED")
                        || callContext.hasChanged("TrimSettings.MUTE_STATE")
                        || callContext.hasChanged("VideoState.VIDEO_START")
                        || callContext.hasChanged("VideoState.VIDEO_STOP")
                        ) {
                    ThreadUtils.runOnMainThread(new e_2$a(panel, callContext));
                }
                // A dispatch where HistoryState.UNDO and VideoState.PRESENTATION_TIME both changed
                // posts two tasks, one of each kind. One where only START_TIME and END_TIME
                // changed posts a single e_2$b.
                if (callContext.hasChanged("VideoState.PRESENTATION_TIME")
                        || callContext.hasChanged("TrimSettings.START_TIME")
                        || callContext.hasChanged("TrimSettings.END_TIME")
                        ) {
                    ThreadUtils.runOnMainThread(new e_2$b(panel));
                }
                return;
            }
            default: {
                AcceptButtonCall acceptButtonCall = AcceptButtonCallRegistry.call;
                AcceptButton acceptButton = (AcceptButton) receiver;
                // Schedules with the value 30 whatever keys changed or thread is in use, as the
                // transform init and main-thread calls do.
                callContext.schedule(30, acceptButton, AcceptButtonCallRegistry.call);
                return;
            }
        }
    }
}
