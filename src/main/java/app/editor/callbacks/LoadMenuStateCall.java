/*
 * Callback tied to loading, the menu and trimming, with the branch chosen by the constructor's
 * type. Type 0 gives a LoadState the current EditorShowState, but only when
 * EditorShowState.IS_READY or LoadSettings.SOURCE changed. Type 1 posts menu reset and select
 * tasks for a UiStateMenu, and type 2 calls d on the video trim panel. Any other type calls r on a
 * TrimSlider.
 */
package app.editor.callbacks;

import java.util.TreeMap;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.ThreadUtils;
import menustate.MenuResetTask;
import menustate.MenuSelectTask;
import menustate.UiStateMenuCalls;

public final class LoadMenuStateCall implements CallRegistry.Call {
    public final int type;

    public LoadMenuStateCall(int type) {
        this.type = type;
    }

    @Override
    public final void call(CallContext callContext, Object target, boolean flag) {
        switch (this.type) {
            case 0:
                LoadState loadState = (LoadState)target;
                EditorShowState editorShowState;
                // Returns early unless at least one of the two keys changed; a change set holding
                // only LoadSettings.SOURCE still reaches x.
                if (!callContext.hasChange("EditorShowState.IS_READY") && !callContext.hasChange("LoadSettings.SOURCE")) {
                    return;
                }

                editorShowState = callContext.get(EditorShowState.class);
                loadState.x(editorShowState);
                break;
            case 1:
                // The value is unused; reading it initialises the accessor class.
                TreeMap<String, CallRegistry.Call> menuCalls = UiStateMenuCalls.synchronyCalls;
                UiStateMenu uiStateMenu = (UiStateMenu)target;

                // The two checks are independent: a new source together with a selected-layer
                // change posts MenuResetTask and then MenuSelectTask, in that order.
                if(callContext.hasChange("LoadSettings.SOURCE")) {
                    ThreadUtils.runOnMainThread(new MenuResetTask((UiStateMenu)target));
                }

                if(callContext.hasChange("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(new MenuSelectTask((UiStateMenu)target, callContext));
                }

                return;
            case 2:
                TreeMap<String, CallRegistry.Call> trimPanelCalls = ly.img.android.pesdk.ui.panels.g.a;
                VideoTrimToolPanel videoTrimToolPanel = (VideoTrimToolPanel)target;

                // Calls d, where the trim-panel branches in LayerProgressCall and
                // LayerWatermarkCall call e.
                videoTrimToolPanel.d();
                return;
            default:
                TreeMap<String, CallRegistry.Call> trimSliderCalls = ly.img.android.pesdk.ui.widgets.e_2.a;
                TrimSlider trimSlider = (TrimSlider)target;

                trimSlider.r();
        }
    }
}
