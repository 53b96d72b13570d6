/*
 * Runs the editor-side init handler picked by kind, given a target object and the call context.
 * Kind 0 checks whether the transformation key was emitted and, if so, posts a ShowStateRunnable
 * to the main thread, matching the main-thread registration in EditorCallRegistry. Kinds 1 to 3
 * act on their target at once, and any other kind re-dispatches a SourceInfoObserver through
 * callDelayed with a delay of 30.
 */
package app.calls;

import imagesizes.CallContext;
import imagesizes.CallRegistry;

import java.util.TreeMap;

import app.colorpipette.ColorPipetteCalls;
import app.sourceinfo.CallGroup;
import app.sourceinfo.LoadCalls;
import app.sourceinfo.SourceInfoObserver;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.operator.calls.RoxScreenOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Init calls of several accessors, chosen by {@code kind}.
 */
public final class EditorInitCall implements CallRegistry.Call {
    public final int kind;

    public EditorInitCall(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(CallContext callHelper, Object obj, boolean isSynchron) {
        switch (kind) {
            case 0: // TRANSFORM
                final TransformState transformState = (TransformState) obj;
                // Reacts only when the context reports this key as emitted; the state itself is
                // read later, inside the runnable, on the main thread.
                if (callHelper.isKeyEmmit("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new ShowStateRunnable(transformState, callHelper));
                }
                return;

            // Marks the screen operation dirty without checking any key, unlike the PREVIEW_DIRTY
            // check in LayerEventCall.
            case 1:
                TreeMap<String, CallRegistry.Call> roxCalls = ly.img.android.pesdk.backend.operator.rox.g.a;
                ((RoxScreenOperation) obj).flagAsDirty();
                return;

            case 2:  // HISTORY_STATE
                ly.img.android.pesdk.ui.panels.d_2 panelCall = ly.img.android.pesdk.ui.panels.e_2.a;
                final VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) obj;
                videoCompositionToolPanel.d(callHelper.getStateModel(HistoryState.class));
                return;

            case 3:
                TreeMap<String, CallRegistry.Call> colorPipetteCalls = ColorPipetteCalls.synchronyCalls;
                ((ColorViewHolder) obj).onPositionChanged();
                return;

            default:
                CallGroup callGroup = LoadCalls.callGroup;
                final SourceInfoObserver observer = (SourceInfoObserver) obj;
                callHelper.callDelayed(30, observer, LoadCalls.callGroup);
        }
    }
}
