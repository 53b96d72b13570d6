/*
 * Runs the editor-side event handler picked by kind. Kind 0 pushes the current EditorShowState
 * into a TransformState, kind 2 reschedules through the call context when not called
 * synchronously, and any value outside 0 to 2 re-dispatches a SourceInfoObserver through
 * callDelayed with the load call group.
 */
package app.calls;

import imagesizes.CallContext;
import imagesizes.CallRegistry;

import java.util.TreeMap;

import app.sourceinfo.CallGroup;
import app.sourceinfo.LoadCalls;
import app.sourceinfo.SourceInfoObserver;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.operator.calls.RoxLoadOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;

/**
 * Event calls of several accessors, chosen by {@code kind}.
 */
public final class EditorEventCall implements CallRegistry.Call {
    /**
     * Fixed at construction; it selects the switch branch in call, so one class serves several
     * handlers.
     */
    public final int kind;

    public EditorEventCall(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(CallContext callHelper, Object obj, boolean isSynchron) {
        switch (kind) {
            case 0:  // TRANSFORMATION
                // The cast throws ClassCastException if this kind is paired with a target of
                // another type.
                final TransformState transformState = (TransformState) obj;
                transformState.updateShowState(callHelper.getStateModel(EditorShowState.class));
                return;

            case 1:
                TreeMap<String, CallRegistry.Call> roxCalls = ly.img.android.pesdk.backend.operator.rox.f_2.a;
                final RoxLoadOperation roxLoadOperation = (RoxLoadOperation) obj;
                return;

            case 2:
                ly.img.android.pesdk.ui.panels.d_2 panelCall = ly.img.android.pesdk.ui.panels.e_2.a;
                final VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) obj;
                // A synchronous call does nothing; otherwise the panel is handed to callDelayed
                // with a delay of 100 and the method returns.
                if (!isSynchron) {
                    callHelper.callDelayed(100, videoCompositionToolPanel, ly.img.android.pesdk.ui.panels.e_2.a);
                    return;
                }
                return;

            default:
                CallGroup callGroup = LoadCalls.callGroup;
                final SourceInfoObserver observer = (SourceInfoObserver) obj;
                callHelper.callDelayed(30, observer, LoadCalls.callGroup);
        }
    }
}
