/*
 * Runs one of six actions on root, picked by kind, which also fixes the type root is cast to:
 * stopping a BaseSurfaceView, calling k(false) on a video composition operation, finishing an
 * EditorActivity, passing the HistoryState to a trim panel, enabling an EditorRootView from
 * ProgressState, or scheduling the registry's cancel call for a CancelButton. Only the
 * surface-view branch reads async; the others act the same either way.
 */
package render;

import java.util.TreeMap;

import cancel.CancelCall;
import cancel.CancelCallRegistry;
import editor.EditorCalls;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;

public final class EditorActionHandler implements imagesizes.CallRegistry.Call {
    /**
     * Set once at construction, so every call on this instance takes the same branch.
     */
    public final int kind;

    public EditorActionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(
            imagesizes.CallContext context,
            java.lang.Object root,
            boolean async
    ) {
        // A root whose class does not match the branch for kind fails its cast with a
        // ClassCastException before any action runs.
        switch (kind) {
            case 0: {
                final BaseSurfaceView onShift = (BaseSurfaceView) root;
                // Only synchronous calls clear running; an async call leaves the view running.
                if(!async) {
                    onShift.running = false;
                }
                return;
            }
            case 1: {
                    final ly.img.android.pesdk.backend.operator.rox.h_2 stateCall =
                            ly.img.android.pesdk.backend.operator.rox.l_2.a;
                    final RoxVideoCompositionOperation videoplaybackapp = (RoxVideoCompositionOperation) root;
                    videoplaybackapp.k(false);
                    return;
            }
            case 2: {
                        final TreeMap<String, imagesizes.CallRegistry.Call> newProgress =
                                EditorCalls.synchronyCalls;
                        final EditorActivity syncCalls = (EditorActivity) root;
                        syncCalls.finish();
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
                final ProgressState anyString = context.getState(ProgressState.class);
                // The view is enabled exactly when ProgressState's j flag is false, so it stays
                // disabled while that flag is set.
                rootView.setEnabled(!anyString.j.get());
                return;
            }
            // Every kind outside 0 to 4, negatives included, lands here.
            default: {
                final CancelCall cancelCall = CancelCallRegistry.cancelCall;
                final CancelButton downloadcancelcancelbutton =
                        (CancelButton) root;
                // The button is not changed here; the shared cancelCall is queued through the
                // context with the button as its target.
                context.schedule(30, downloadcancelcancelbutton, CancelCallRegistry.cancelCall);
                return;
            }
        }
    }
}
