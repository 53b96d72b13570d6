/*
 * One callback class whose behaviour is chosen by the type integer given at construction. call
 * casts the target to the class that type expects and acts on it. TransformRegistry registers only
 * type 0, for EditorShowState.CHANGE_SIZE in its worker-thread map, where the current LoadState is
 * handed to the show state. Types 1 to 4 act on a video composition operation, the editor
 * activity, the composition trim panel and the title bar. Any other type passes the target to the
 * generic dispatch, and a target of the wrong class for the chosen type throws ClassCastException.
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
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.ui.widgets.b_2$a;
import ly.img.android.pesdk.ui.widgets.b_2$b;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ChangeSizeCallDispatcher implements CallRegistry.Call {
    /**
     * Picks the branch in call and never changes, so each registered instance always takes the
     * same branch.
     */
    public final int type;

    public ChangeSizeCallDispatcher(int type) {
        this.type = type;
    }

    /**
     * target must be of the class the chosen type casts to; flag plays no part in any branch.
     */
    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        DispatchHandler handler;
        switch (type) {
            case 0:
                EditorShowState editorShowState = (EditorShowState) target;
                // The LoadState comes from the context at call time and goes to the show state's x
                // method.
                editorShowState.x(callContext.get(LoadState.class));
                break;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                ly.img.android.pesdk.backend.operator.rox.h_2 operationAccessor = ly.img.android.pesdk.backend.operator.rox.l_2.a;
                ((RoxVideoCompositionOperation) target).k(false);
                break;
            case 2:
                TreeMap<String, CallRegistry.Call> activityCalls = EditorActivityCalls.synchronyCalls;
                ((EditorActivity) target).D();
                break;
            case 3:
                TreeMap<String, CallRegistry.Call> trimPanelCalls = ly.img.android.pesdk.ui.panels.f_2.a;
                ((VideoCompositionTrimToolPanel) target).e();
                break;
            case 4:
                TreeMap<String, CallRegistry.Call> titleBarCalls = ly.img.android.pesdk.ui.widgets.b_2.a;
                ImgLyTitleBar imgLyTitleBar = (ImgLyTitleBar) target;
                // The enter and leave checks are independent, so a change set with both ENTER_TOOL
                // and LEAVE_TOOL posts both title-bar tasks to the main thread, b_2$a first.
                if (callContext.hasChange("UiStateMenu.ENTER_TOOL"))
                    ThreadUtils.runOnMainThread(new b_2$a(imgLyTitleBar));
                // LEAVE_TOOL or LEAVE_AND_REVERT_TOOL, or both together, post b_2$b only once.
                if (callContext.hasChange("UiStateMenu.LEAVE_TOOL") || callContext.hasChange("UiStateMenu.LEAVE_AND_REVERT_TOOL"))
                    ThreadUtils.runOnMainThread(new b_2$b(imgLyTitleBar));
                break;
            default:
                // Any type other than 0 to 4, negative values included, lands here: the target
                // must implement DispatchTarget and is dispatched with code 30 through the shared
                // handler.
                handler = DispatchTargetCalls.handler;
                callContext.dispatch(30, (DispatchTarget) target, handler);
                break;
        }
    }
}
