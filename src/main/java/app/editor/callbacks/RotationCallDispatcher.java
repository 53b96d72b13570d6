/*
 * Callback of the same shape as ChangeSizeCallDispatcher and TransformCallDispatcher.
 * TransformRegistry registers type 0 for TransformSettings.ROTATION in its main-thread map, where
 * it passes the current TransformSettings to the show state's C method, the step
 * TransformCallDispatcher type 0 also takes for horizontal flips. Types 1 to 4 act on a video
 * composition operation, the editor activity, the composition trim panel and the title bar. Other
 * types fall back to the generic dispatch.
 */
package app.editor.callbacks;

import java.util.TreeMap;

import dispatching.DispatchHandler;
import dispatching.DispatchTarget;
import dispatching.DispatchTargetCalls;
import editoractivity.EditorActivityCalls;
import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;

public final class RotationCallDispatcher implements CallRegistry.Call {
    public final int type;

    public RotationCallDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        DispatchHandler handler;
        switch (type) {
            case 0:
                EditorShowState editorShowState = (EditorShowState) target;
                // Calls C inline on the calling thread instead of posting ApplyTransformTask.
                editorShowState.C(callContext.get(TransformSettings.class));
                break;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                ly.img.android.pesdk.backend.operator.rox.h_2 operationAccessor = ly.img.android.pesdk.backend.operator.rox.l_2.a;
                ((RoxVideoCompositionOperation) target).k(false);
                break;
            case 2:
                // Calls F here, where ChangeSizeCallDispatcher type 2 calls D.
                TreeMap<String, CallRegistry.Call> activityCalls = EditorActivityCalls.synchronyCalls;
                ((EditorActivity) target).F();
                break;
            case 3:
                TreeMap<String, CallRegistry.Call> trimPanelCalls = ly.img.android.pesdk.ui.panels.f_2.a;
                ((VideoCompositionTrimToolPanel) target).e();
                break;
            case 4:
                TreeMap<String, CallRegistry.Call> titleBarCalls = ly.img.android.pesdk.ui.widgets.b_2.a;
                ImgLyTitleBar imgLyTitleBar = (ImgLyTitleBar) target;
                // Calls e at once, where ChangeSizeCallDispatcher type 4 posts tasks depending on
                // menu changes.
                imgLyTitleBar.e();
                break;
            default:
                // Types outside 0 to 4 need a DispatchTarget target and are dispatched with code
                // 30 through the shared handler.
                handler = DispatchTargetCalls.handler;
                callContext.dispatch(30, (DispatchTarget) target, handler);
                break;
        }
    }
}
