/*
 * Callback for loading and menu state, with the branch chosen by the constructor's type. Type 0
 * calls startLoadIfNeeded on a LoadState with the current EditorShowState. Type 2 pops a
 * UiStateMenu to its root unless flag is set, and types 1 and 3 do nothing. Any other type posts
 * ToolStackTask for a ToolContainer when the tool stack changed.
 */
package app.editor.callbacks;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.ToolStackCalls;
import ly.img.android.pesdk.ui.widgets.ToolStackTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import menustate.UiStateMenuCalls;

public final class LoadMenuCall implements CallRegistry.Call {
    public final int type;

    public LoadMenuCall(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        switch (this.type) {
            case 0:
                LoadState loadState = (LoadState)target;

                EditorShowState editorShowState = callContext.get(EditorShowState.class);
                loadState.startLoadIfNeeded(editorShowState);

                return;
            case 1:
                // Type 1 takes the watermark operation, which is not in this build.
                return;
            case 2:
                TreeMap<String, CallRegistry.Call> menuCalls = UiStateMenuCalls.synchronyCalls;
                UiStateMenu uiStateMenu = (UiStateMenu)target;

                // flag true skips the pop; false sends the menu back to its root.
                if(!flag) {
                    uiStateMenu.popToRoot();
                }
                return;
            case 3:
                // Type 3 takes the whole-video trim panel, which is not in this build.
                return;
            default:
                TreeMap<String, CallRegistry.Call> toolContainerCalls = ToolStackCalls.synchronyCalls;
                ToolContainer toolContainer = (ToolContainer)target;
                // Only a TOOL_STACK_CHANGED entry posts the task; other changes leave the
                // container alone.
                if(callContext.hasChange("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new ToolStackTask(toolContainer, callContext));
                }
        }
    }
}
