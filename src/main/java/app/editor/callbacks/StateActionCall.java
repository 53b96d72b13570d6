/*
 * Callback with the branch chosen by the constructor's type. Type 0, registered in
 * EditorCallRegistry for LoadState.SOURCE_INFO, calls w on a VideoState. Type 1 turns off updates
 * on a StageView, and any other type calls q on a MenuToolPanel. No branch checks which keys
 * changed.
 */
package app.editor.callbacks;

import imagesizes.CallContext;
import imagesizes.CallRegistry;

import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import app.editor.preview.StageView;
import fenmetec.StageViewCalls;

public final class StateActionCall implements CallRegistry.Call {
    public final int type;

    public StateActionCall(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        switch (this.type) {
            case 0:
                VideoState videoState = (VideoState)target;
                videoState.w();
                return;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                TreeMap<String, CallRegistry.Call> synchronyCalls = StageViewCalls.synchronyCalls;
                ((StageView)target).setUpdatesEnabled(false);
                return;
            default:
                // Reading this static field triggers initialisation of its class before q is
                // called.
                ly.img.android.pesdk.ui.panels.b_2 menuPanelAccessor = ly.img.android.pesdk.ui.panels.c_2.a;
                ((MenuToolPanel)target).q();
                return;
        }
    }
}
