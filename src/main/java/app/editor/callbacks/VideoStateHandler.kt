/*
 * Routes registry calls by mode. Mode 0 sets y on VideoCompositionSettings, and mode 1 syncs the
 * StageView's uiSafeTransformation from EditorShowState and then asks for a render. Mode 2 calls
 * setPipetteColor on the panel. Any other mode posts TrimSlider runnables to the main thread when
 * the relevant keys are present.
 */
package app.editor.callbacks

import imagesizes.CallContext
import imagesizes.CallRegistry
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.ui.widgets.`e_2$a`
import ly.img.android.pesdk.ui.widgets.`e_2$b`
import ly.img.android.pesdk.utils.ThreadUtils
import app.editor.preview.StageView

class VideoStateHandler(val mode: Int) : CallRegistry.Call {
    override fun call(context: CallContext, target: Any, callIsReplay: Boolean) {
        when (mode) {
            0 -> (target as VideoCompositionSettings).y = true
            1 -> {
                val stageView = target as StageView
                val showState = context.get(EditorShowState::class.java) as EditorShowState
                // The also block calls set with the matrix from A() before recycle is called on
                // it; the render request comes only after both.
                showState.A().also { matrix ->
                    stageView.uiSafeTransformation.set(matrix)
                }.recycle()
                stageView.requestRender(false)
            }
            2 -> (target as ColorOptionToolPanel).setPipetteColor()
            else -> {
                val trimSlider = target as TrimSlider
                if (context.has("VideoState.PRESENTATION_TIME")) {
                    ThreadUtils.runOnMainThread(`e_2$a`(trimSlider))
                }
                // Either composition key posts a single e_2$b; presentation time alone posts only
                // e_2$a.
                if (context.has("VideoCompositionSettings.VIDEO_LIST_CHANGED") || context.has("VideoCompositionSettings.VIDEO_START_TIME")) {
                    ThreadUtils.runOnMainThread(`e_2$b`(trimSlider))
                }
            }
        }
    }
}
