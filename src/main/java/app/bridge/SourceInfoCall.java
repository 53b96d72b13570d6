/*
 * Dispatches a change to one of four receiver kinds picked by the construction-time opcode;
 * AspectRotationCallRegistry binds opcode 0 to TransformSettings.ASPECT. That case applies the
 * same aspect logic as AspectRunnable, but inline on the dispatching thread instead of as a posted
 * task. The AcceptButton case posts separate main-thread tasks for source-info changes and for
 * tool enter or leave events.
 */
package app.bridge;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry.Call;
import ly.img.android.pesdk.backend.operator.calls.RoxLayerCombineOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import widgets.AcceptButtonCall;
import widgets.AcceptButtonCallRegistry;
import widgets.SourceInfoTask;
import widgets.ToolChangeTask;

public final class SourceInfoCall implements Call {
    public final int opcode;

    public SourceInfoCall(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void dispatch(CallContext callContext, Object receiver, boolean isOnImageRenderThread) {
        switch (opcode) {
            case 0: {
                TransformState transformState = (TransformState) receiver;
                // applyAspect gets true as its second argument only for a locked aspect with no
                // pending reset. With pendingReset=true and aspectLocked=true it calls
                // applyAspect(true, false) and clears the flag. The same lock with no pending
                // reset gives applyAspect(true, true), and an unlocked aspect always gives
                // applyAspect(false, false).
                if (transformState.pendingReset || !transformState.aspectLocked) {
                    transformState.pendingReset = false;
                    transformState.applyAspect(transformState.aspectLocked, false);
                } else {
                    transformState.applyAspect(transformState.aspectLocked, true);
                }
                transformState.refresh();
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
                if (!isOnImageRenderThread) {
                    callContext.schedule(100, panel, ly.img.android.pesdk.ui.panels.e_2.a);
                }
                return;
            }
            default: {
                AcceptButtonCall acceptButtonCall = AcceptButtonCallRegistry.call;
                AcceptButton acceptButton = (AcceptButton) receiver;
                if (callContext.hasChanged("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new SourceInfoTask(callContext, acceptButton));
                }
                // Any of the three tool events posts one ToolChangeTask. This check is separate
                // from SOURCE_INFO, so a dispatch with both kinds changed posts two tasks.
                if (callContext.hasChanged("UiStateMenu.ENTER_TOOL")
                        || callContext.hasChanged("UiStateMenu.LEAVE_TOOL")
                        || callContext.hasChanged("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new ToolChangeTask(callContext, acceptButton));
                }
                return;
            }
        }
    }
}
