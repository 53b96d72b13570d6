/*
 * Runs the layer-side init handler picked by kind, mostly by checking which state keys the context
 * reports as emitted and reacting to each one. Kind 0 applies EditorShowState to the layer in the
 * calling thread, where EditorInitCall posts to the main thread instead. Kind 3 and the default
 * branch post runnables to the main thread for each matching color-pipette, load or menu key. Kind
 * 1 prepares an EditorActivity and swallows class loading failures.
 */
package app.calls;

import ao.s_2;

import imagesizes.CallContext;
import imagesizes.CallRegistry;

import java.util.TreeMap;

import app.colorpipette.ColorPipetteCalls;
import app.colorpipette.PositionRunnable;
import app.colorpipette.SmoothColorRunnable;
import app.editor.ActivityCalls;
import app.sourceinfo.CallGroup;
import app.sourceinfo.LoadCalls;
import app.sourceinfo.SourceInfoObserver;
import app.sourceinfo.SourceInfoRunnable;
import app.sourceinfo.ToolStateRunnable;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Init calls of several accessors, chosen by {@code kind}.
 */
public final class LayerInitCall implements CallRegistry.Call {

    public final int kind;

    public LayerInitCall(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(final CallContext callHelper, Object obj, boolean isSynchron) {
        switch (kind) {
            case 0: // TRANSFORM
                LayerBaseShowState layer = (LayerBaseShowState) obj;
                // The state is read only when the transformation key is emitted; otherwise the
                // layer keeps its previous matrix.
                if (callHelper.isKeyEmmit("EditorShowState.TRANSFORMATION")) {
                    EditorShowState editorShowState = callHelper.getStateModel(EditorShowState.class);
                    layer.applyShowState(editorShowState);
                }
                return;

            case 1:
                TreeMap<String, CallRegistry.Call> activityCalls = ActivityCalls.synchronyCalls;
                final EditorActivity editorActivity = (EditorActivity) obj;
                // If any class used here can't be loaded, NoClassDefFoundError aborts the rest of
                // this branch and call returns normally.
                try {
                    if (EditorActivity.x(editorActivity)) {
                        editorActivity.setRequestedOrientation(14);
                        ThreadUtils.Companion.getClass();
                        ThreadUtils.currentInstance.getValue().addTask(editorActivity.t);
                    }
                    s_2 result = s_2.a;
                } catch (NoClassDefFoundError ignored) {
                    // Missing classes are ignored.
                }
                return;

            case 2:  // HISTORY_STATE
                ly.img.android.pesdk.ui.panels.d_2 panelCall = ly.img.android.pesdk.ui.panels.e_2.a;
                final VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) obj;
                videoCompositionToolPanel.d(callHelper.getStateModel(HistoryState.class));
                return;

            case 3: // POSITION COLOR_PIPETTE
                TreeMap<String, CallRegistry.Call> colorPipetteCalls = ColorPipetteCalls.synchronyCalls;
                obj = (ColorViewHolder) obj;
                // The two checks are independent: if both keys are emitted, two separate runnables
                // are posted, position first.
                if (callHelper.isKeyEmmit("ColorPipetteState.POSITION")) {
                    ThreadUtils.runOnMainThread(new PositionRunnable((ColorViewHolder) obj));
                }
                if (callHelper.isKeyEmmit("ColorPipetteState.SMOOTH_COLOR")) {
                    ThreadUtils.runOnMainThread(new SmoothColorRunnable((ColorViewHolder) obj));
                }
                return;

            default:
                CallGroup callGroup = LoadCalls.callGroup;
                SourceInfoObserver observer = (SourceInfoObserver) obj;
                // The runnable receives the call context and the observer, not a snapshot of the
                // state.
                if (callHelper.isKeyEmmit("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new SourceInfoRunnable(callHelper, observer));
                }

                // Short-circuit evaluation means only one ToolStateRunnable is posted even when,
                // for example, both ENTER_TOOL and LEAVE_TOOL are emitted, and later keys are not
                // queried once one matches.
                if (callHelper.isKeyEmmit("UiStateMenu.ENTER_TOOL") || callHelper.isKeyEmmit("UiStateMenu.LEAVE_TOOL") || callHelper.isKeyEmmit("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new ToolStateRunnable(callHelper, observer));
                }
        }
    }
}
