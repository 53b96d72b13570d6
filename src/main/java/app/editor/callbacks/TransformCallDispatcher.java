/*
 * Callback with the branch chosen by the constructor's type. TransformRegistry registers type 0
 * for TransformSettings.HORIZONTAL_FLIP in its main-thread map, where it passes the current
 * TransformSettings to the show state's C method. Type 1 steps a video composition operation's
 * counter s and recomputes q when its r flag is set. Type 3 hands the history state to the
 * composition trim panel, and types 2 and 4 call the activity and title bar. Other types fall back
 * to the generic dispatch.
 */
package app.editor.callbacks;

import java.util.TreeMap;

import dispatching.DispatchHandler;
import dispatching.DispatchTarget;
import dispatching.DispatchTargetCalls;
import editoractivity.EditorActivityCalls;
import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;

public final class TransformCallDispatcher implements CallRegistry.Call {
    public final int type;

    public TransformCallDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        DispatchHandler handler;
        switch (type) {
            case 0:
                EditorShowState editorShowState = (EditorShowState) target;
                editorShowState.C(callContext.get(TransformSettings.class));
                break;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                ly.img.android.pesdk.backend.operator.rox.h_2 operationAccessor = ly.img.android.pesdk.backend.operator.rox.l_2.a;
                RoxVideoCompositionOperation roxVideoCompositionOperation = (RoxVideoCompositionOperation) target;
                // While r is false nothing changes: q and s keep their values and the operation is
                // not marked dirty.
                if (!roxVideoCompositionOperation.r)
                    break;
                // Post-increment, so the duration uses the old s; with s at 3, q becomes
                // framesDurationInNano(3, c()) and s becomes 4.
                roxVideoCompositionOperation.q = VideoSource.Companion_2.framesDurationInNano(roxVideoCompositionOperation.s++, roxVideoCompositionOperation.c());
                // Marked dirty only after q holds its new value.
                roxVideoCompositionOperation.flagAsDirty();
                break;
            case 2:
                TreeMap<String, CallRegistry.Call> activityCalls = EditorActivityCalls.synchronyCalls;
                ((EditorActivity) target).F();
                break;
            case 3:
                TreeMap<String, CallRegistry.Call> trimPanelCalls = ly.img.android.pesdk.ui.panels.f_2.a;
                VideoCompositionTrimToolPanel videoCompositionTrimToolPanel = (VideoCompositionTrimToolPanel) target;
                // HistoryState is read from the context at call time and passed to the panel's d.
                HistoryState historyState = callContext.get(HistoryState.class);
                videoCompositionTrimToolPanel.d(historyState);
                break;
            case 4:
                TreeMap<String, CallRegistry.Call> titleBarCalls = ly.img.android.pesdk.ui.widgets.b_2.a;
                ImgLyTitleBar imgLyTitleBar = (ImgLyTitleBar) target;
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
