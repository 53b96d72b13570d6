/*
 * Routes registry calls by mode. Mode 0 posts a source-info task for TransformSettings to the main
 * thread, but only when LoadState.SOURCE_INFO is present. Mode 1 always resets the StageView zoom.
 * Mode 2 updates UiState when the tool stack changed, and any other mode invalidates a TrimSlider.
 */
package app.editor.callbacks

import imagesizes.CallContext
import imagesizes.CallRegistry
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ThreadUtils
import app.editor.preview.StageView

class SettingsStateHandler(val mode: Int) : CallRegistry.Call {
    override fun call(context: CallContext, target: Any, callIsReplay: Boolean) {
        when (mode) {
            0 -> {
                val transformSettings = target as TransformSettings
                if (context.has("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(SourceInfoTask(transformSettings, context))
                }
            }
            1 -> (target as StageView).resetZoom()
            2 -> {
                val uiState = target as UiState
                if (context.has("UiStateMenu.TOOL_STACK_CHANGED")) {
                    // Copies the id of the UiStateMenu's o() result into i; the context must
                    // supply a UiStateMenu.
                    uiState.i = (context.get(UiStateMenu::class.java) as UiStateMenu).o().id
                }
            }
            else -> (target as TrimSlider).invalidate()
        }
    }
}
