/*
 * Runs one of six follow-up actions on root, selected by kind, which also fixes the type root is
 * cast to. The actions are: nothing beyond the cast for a BaseSurfaceView, scheduling the shared
 * show-state action for an EditorShowState, or clearing u on a video composition operation. The
 * rest call E, e or d on an EditorActivity, trim panel or title bar. The async flag is never read.
 */
package render;

import java.util.TreeMap;

import app.editor.callbacks.ShowStateInitCall;
import app.editor.callbacks.TransformRegistry;
import editor.EditorCalls;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;

public final class EditorCleanupHandler implements imagesizes.CallRegistry.Call {
    /**
     * Fixed at construction; any value other than 0 to 4 reaches the title-bar branch.
     */
    public final int kind;

    public EditorCleanupHandler(int kind) {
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
                // The cast is the whole effect: a root that is not a BaseSurfaceView throws
                // ClassCastException, and any other root returns unchanged.
                final BaseSurfaceView onShift = (BaseSurfaceView) root;
                return;
            }
            case 1: {
                    final ShowStateInitCall showStateAction =
                            TransformRegistry.showStateAction;
                    final EditorShowState edittransform = (EditorShowState) root;
                    // Unlike the other branches, the work is queued through the context with the
                    // EditorShowState as target instead of being done here.
                    context.schedule(
                            30,
                             edittransform,
                             TransformRegistry.showStateAction
                    );
                    return;
            }
            case 2: {
                    final ly.img.android.pesdk.backend.operator.rox.h_2 stateCall =
                            ly.img.android.pesdk.backend.operator.rox.l_2.a;
                    final RoxVideoCompositionOperation videoplaybackapp = (RoxVideoCompositionOperation) root;
                    // Only the flag is cleared; this branch calls no methods on the operation,
                    // unlike the update handler's branch that ends with flagAsDirty.
                    videoplaybackapp.u = false;
                    return;
            }
            case 3: {
                        final TreeMap<String, imagesizes.CallRegistry.Call> newProgress =
                                EditorCalls.synchronyCalls;
                        final EditorActivity syncCalls = (EditorActivity) root;
                        syncCalls.E();
                        return;
            }
            case 4: {
                final TreeMap<String, imagesizes.CallRegistry.Call> synchronyCalls =
                        ly.img.android.pesdk.ui.panels.f_2.a;
                final VideoCompositionTrimToolPanel panel = (VideoCompositionTrimToolPanel) root;
                panel.e();
                return;
            }
            default: {
                final TreeMap<String, imagesizes.CallRegistry.Call> cancelCalls =
                        ly.img.android.pesdk.ui.widgets.b_2.a;
                final ImgLyTitleBar anyString = (ImgLyTitleBar) root;
                anyString.d();
                return;
            }
        }
    }
}
