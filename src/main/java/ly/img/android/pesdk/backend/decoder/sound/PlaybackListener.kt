/*
 * Serves as a registry call whose mode picks the action. Mode 0 forwards to the AudioSourcePlayer
 * event accessor. Mode 1 refreshes the VideoState range from the trim. Mode 2 sets a StageView's
 * frame rate from the loaded video. Any other mode refreshes a MenuToolPanel's quick options.
 */
package ly.img.android.pesdk.backend.decoder.sound

import app.editor.callbacks.EditorCallRegistry
import app.editor.preview.StageView
import preview.StageViewCalls
import imagesizes.CallContext
import imagesizes.CallRegistry

import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanelCalls

class PlaybackListener(@JvmField val mode: Int) :
    CallRegistry.Call<Any?> {

    override fun invoke(call: CallContext, caller: Any?, always: Boolean) {
        when (mode) {
            0 -> `$AudioSourcePlayer_EventAccessor`.dispatchEvent(call, caller, always)
            1 -> {
                EditorCallRegistry.synchronyCalls
                (caller as VideoState).updateRangeFromTrim()
            }
            2 -> {
                StageViewCalls.synchronyCalls
                caller as StageView

                // If the video source, its format info or its frame rate is null, the elvis return
                // leaves without calling setFrameRate.
                caller.setFrameRate(
                    call.getState(LoadState::class.java).videoSource?.fetchFormatInfo()?.frameRate?.toFloat()
                        ?: return
                )
            }
            else -> {
                MenuToolPanelCalls.visibilityCallback
                (caller as MenuToolPanel).refreshQuickOptions()
            }
        }
    }
}
