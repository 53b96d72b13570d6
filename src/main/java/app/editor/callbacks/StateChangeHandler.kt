/*
 * Routes registry calls by mode, with each mode expecting a different target type. Modes 1 and 2
 * act only when the call is not a replay. Mode 3 posts panel runnables to the main thread based on
 * video and trim keys. Modes 0 and 4 and up act unconditionally.
 */
package app.editor.callbacks

import imagesizes.CallContext
import imagesizes.CallRegistry
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.`g$a`
import ly.img.android.pesdk.ui.panels.`g$b`
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ThreadUtils
import app.editor.preview.StageView

class StateChangeHandler(val mode: Int) : CallRegistry.Call {
    override fun call(context: CallContext, target: Any, callIsReplay: Boolean) {
        when (mode) {
            // No key check here: the LoadState from the context is passed to c0 on every call.
            0 -> (target as TransformSettings).c0((context.get(LoadState::class.java) as LoadState))
            1 -> {
                val stageView = target as StageView
                // Replays leave isRedrawPending as it is; only a live call clears it.
                if (!callIsReplay) {
                    stageView.isRedrawPending = false
                }
            }
            2 -> {
                val uiState = target as UiState
                if (!callIsReplay) {
                    uiState.i = (context.get(UiStateMenu::class.java) as UiStateMenu).o().id
                }
            }
            3 -> {
                val videoTrimToolPanel = target as VideoTrimToolPanel
                // START and STOP share one post, so a context with both still posts a single
                // runnable.
                if (context.has("VideoState.VIDEO_START") || context.has("VideoState.VIDEO_STOP")) {
                    ThreadUtils.runOnMainThread(`g$a`(videoTrimToolPanel))
                }
                // Both posts can happen in one call, the g$a post before the g$b post; any of
                // these three keys gives one g$b post.
                if (context.has("VideoState.PRESENTATION_TIME") || context.has("TrimSettings.START_TIME") || context.has("TrimSettings.END_TIME")) {
                    ThreadUtils.runOnMainThread(`g$b`(videoTrimToolPanel))
                }
            }
            else -> (target as TrimSlider).r()
        }
    }
}
