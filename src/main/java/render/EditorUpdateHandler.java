/*
 * Runs one of six update actions on root, selected by kind, which also fixes the type root is cast
 * to. On synchronous calls the surface-view branch restarts rendering, the reverse of
 * EditorActionHandler's branch that clears running. The video-operation branch resets playback
 * fields when r is set. The root-view and cancel-button branches check the context for named
 * events and hand work to the main thread through ThreadUtils. The activity and trim-panel
 * branches call straight through.
 */
package render;

import java.util.TreeMap;

import cancel.CancelCall;
import cancel.CancelCallRegistry;
import editor.EditorCalls;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.a_2$a;
import ly.img.android.pesdk.ui.widgets.a_2$b;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class EditorUpdateHandler implements imagesizes.CallRegistry.Call {
    public final int kind;

    public EditorUpdateHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(
            imagesizes.CallContext context,
            java.lang.Object root,
            boolean async
    ) {
        switch (kind) {
            case 0: {
                final BaseSurfaceView onShift = (BaseSurfaceView) root;
                // Async calls do nothing; synchronous ones set running before asking for a
                // rendering update, so the view is already marked running when updateRendering
                // runs.
                if(!async) {
                    onShift.running = true;
                    onShift.updateRendering(true);
                }
                return;
            }
            case 1: {
                    final ly.img.android.pesdk.backend.operator.rox.h_2 stateCall =
                            ly.img.android.pesdk.backend.operator.rox.l_2.a;
                    final RoxVideoCompositionOperation videoplaybackapp = (RoxVideoCompositionOperation) root;
                    videoplaybackapp.k(false);
                    // When r is false, only k(false) takes effect and the fields below keep their
                    // values.
                    if(!videoplaybackapp.r) {
                        return;
                    }
                    // Zeroes s and q and sets t before flagAsDirty, so the reset values are in
                    // place when it is called.
                    videoplaybackapp.s = 0;
                    videoplaybackapp.q = 0L;
                    videoplaybackapp.t = true;
                    videoplaybackapp.flagAsDirty();
                    return;
            }
            case 2: {
                        final TreeMap<String, imagesizes.CallRegistry.Call> newProgress =
                                EditorCalls.synchronyCalls;
                        final EditorActivity syncCalls = (EditorActivity) root;
                        syncCalls.B();
                        return;
            }
            case 3: {
                final TreeMap<String, imagesizes.CallRegistry.Call> synchronyCalls =
                        ly.img.android.pesdk.ui.panels.f_2.a;
                final VideoCompositionTrimToolPanel panel = (VideoCompositionTrimToolPanel) root;
                final HistoryState operator = context.getState(HistoryState.class);
                panel.d(operator);
                return;
            }
            case 4: {
                final TreeMap<String, imagesizes.CallRegistry.Call> cancelCalls =
                        ly.img.android.pesdk.ui.widgets.a_2.a;
                final EditorRootView rootView = (EditorRootView) root;
                // Export and loading events are tested separately, so a context carrying one of
                // each posts both runnables, the export one first.
                if (context.hasEvent("ProgressState.EXPORT_START")
                        || context.hasEvent("ProgressState.EXPORT_FINISH")) {
                    ThreadUtils.runOnMainThread(new a_2$a(rootView, context));
                }
                if (context.hasEvent("ProgressState.LOADING_START")
                        || context.hasEvent("ProgressState.LOADING_FINISH")) {
                    ThreadUtils.runOnMainThread(new a_2$b(rootView, context));
                }
                return;
            }
            default: {
                final CancelCall cancelCall = CancelCallRegistry.cancelCall;
                final CancelButton downloadcancelcancelbutton =
                        (CancelButton) root;
                // Entering, leaving, or leaving-and-reverting a tool each trigger one post; any
                // other event leaves the button alone.
                if (context.hasEvent("UiStateMenu.ENTER_TOOL")
                        || context.hasEvent("UiStateMenu.LEAVE_TOOL")
                        || context.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL") ) {
                    // The runnable carries both the context and the button over to the main
                    // thread.
                    final Runnable serializableRoot =
                            new CancelCallRegistry.TrimHistoryRunnable(context, downloadcancelcancelbutton);
                    ThreadUtils.runOnMainThread(serializableRoot);
                }
                return;
            }
        }
    }
}
