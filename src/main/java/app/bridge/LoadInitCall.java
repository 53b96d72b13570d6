/*
 * Serves as the init call of AspectRotationCallRegistry. The opcode fixed at construction picks
 * the receiver type: a TransformState, RoxLoadOperation, VideoCompositionToolPanel or
 * LoadStateView, with any opcode above 2 falling to the LoadStateView case. For the TransformState
 * it replays the keys that registry binds, doing the show-state update inline and deferring aspect
 * and rotation work to the main thread.
 */
package app.bridge;

import android.view.View;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry.Call;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.operator.calls.RoxLoadOperation;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.utils.ThreadUtils;
import widgets.LoadStateView;
import widgets.LoadStateViewCall;
import widgets.LoadStateViewCallRegistry;

public final class LoadInitCall implements Call {
    public final int opcode;

    public LoadInitCall(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void dispatch(CallContext callContext, Object receiver, boolean isOnImageRenderThread) {
        switch (opcode) {
            case 0: {
                TransformState transformState = (TransformState) receiver;
                // Each of the three keys is checked on its own. One dispatch can therefore update
                // from EditorShowState at once on this thread and also post both an AspectRunnable
                // and a RotationRunnable.
                if (callContext.hasChanged("EditorShowState.TRANSFORMATION")) {
                    transformState.updateFromState(callContext.getState(EditorShowState.class));
                }
                if (callContext.hasChanged("TransformSettings.ASPECT")) {
                    ThreadUtils.runOnMainThread(new AspectRunnable(transformState));
                }
                if (callContext.hasChanged("TransformSettings.ROTATION")) {
                    ThreadUtils.runOnMainThread(new RotationRunnable(transformState));
                }
                return;
            }
            case 1: {
                TreeMap<String, Call> loadCalls = ly.img.android.pesdk.backend.operator.rox.f_2.a;
                RoxLoadOperation op = (RoxLoadOperation) receiver;
                // The operation is called only off the image render thread; on that thread this
                // case does nothing.
                if (!isOnImageRenderThread) {
                    op.b();
                }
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
                LoadStateViewCall loadStateViewCall = LoadStateViewCallRegistry.call;
                LoadStateView loadStateView = (LoadStateView) receiver;
                // INVISIBLE hides the view but keeps its layout space; any LoadState.k other than
                // 2 shows it.
                loadStateView.setVisibility(callContext.getState(LoadState.class).k
                        == 2 ?
                        View.INVISIBLE : View.VISIBLE);
                return;
            }
        }
    }
}
