/*
 * Routes registry calls by mode. Mode 0 treats the target as VideoCompositionSettings, and every
 * other mode treats it as StageView. Each branch checks the CallContext for named state keys and
 * reacts to each key present. Some reactions change the target at once on the calling thread,
 * while others are posted through ThreadUtils.runOnMainThread. The target's type must match the
 * mode, or the cast throws ClassCastException, and callIsReplay is ignored.
 */
package app.editor.callbacks

import imagesizes.CallContext
import imagesizes.CallRegistry
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.utils.ThreadUtils
import app.editor.preview.InvalidateRunnable
import app.editor.preview.RedrawRunnable
import app.editor.preview.ShowStateSyncRunnable
import app.editor.preview.StageView
import app.editor.preview.UpdateRunnable

class LayerStateHandler(val mode: Int) : CallRegistry.Call {
    override fun call(context: CallContext, target: Any, callIsReplay: Boolean) {
        when (mode) {
            0 -> {
                val videoCompositionSettings = target as VideoCompositionSettings
                if (context.has("LoadSettings.SOURCE")) {
                    videoCompositionSettings.y = true
                }
                if (context.has("LoadState.SOURCE_INFO")) {
                    // Posts the task instead of running it inline, so the work runs on the main
                    // thread.
                    ThreadUtils.runOnMainThread(VideoCompositionSourceTask(videoCompositionSettings))
                }
            }
            else -> {
                val stageView = target as StageView
                if (context.has("EditorShowState.UI_OVERLAY_INVALID")) {
                    ThreadUtils.runOnMainThread(InvalidateRunnable(stageView))
                }
                if (context.has("LayerListSettings.BACKGROUND_COLOR")) {
                    // The non-null cast needs the context to supply a LayerListSettings; its w
                    // value becomes the stage background, followed at once by a render request.
                    stageView.backgroundColor = (context.get(LayerListSettings::class.java) as LayerListSettings).w
                    stageView.requestRender(false)
                }
                if (context.has("LoadState.SOURCE_INFO")) {
                    val videoSource = (context.get(LoadState::class.java) as LoadState).s()
                    // Either step may give null, a missing source or missing format info, and then
                    // the frame rate is left unchanged.
                    val fetchFormatInfo = videoSource?.fetchFormatInfo()
                    if (fetchFormatInfo != null) {
                        stageView.setFrameRate(fetchFormatInfo.frameRate.toFloat())
                    }
                }
                if (context.has("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(ShowStateSyncRunnable(stageView, context))
                }
                if (context.has("LayerListSettings.LAYER_LIST")) {
                    // Viewports are updated here, before the combined render request below, so
                    // that request sees the new layer list.
                    stageView.updateLayerViewports()
                }
                if (context.has("EditorShowState.STAGE_OVERLAP")) {
                    ThreadUtils.runOnMainThread(UpdateRunnable(stageView))
                }
                // The five keys share one requestRender(false) call, so a context holding both
                // TRANSFORMATION and LAYER_LIST asks for one render here, not two.
                if (context.has("EditorShowState.TRANSFORMATION") || context.has("EditorShowState.PREVIEW_DIRTY") || context.has("LayerListSettings.LAYER_LIST") || context.has("LayerListSettings.PREVIEW_DIRTY") || context.has("TransformSettings.CROP_RECT_TRANSLATE")) {
                    stageView.requestRender(false)
                }
                if (context.has("EditorShowState.PREVIEW_IS_READY")) {
                    ThreadUtils.runOnMainThread(RedrawRunnable(stageView))
                }
            }
        }
    }
}
