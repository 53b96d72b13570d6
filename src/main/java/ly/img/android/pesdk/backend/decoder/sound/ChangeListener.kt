/*
 * Serves as a registry call whose integer mode selects what happens when the call is invoked. Mode
 * 0 forwards to the AudioCompositionPCMData event accessor. Mode 1 refreshes the VideoState range
 * from the trim. Mode 2 copies the LayerListSettings background color onto a StageView and updates
 * its canvas. Any other mode enables a MenuToolPanel's options once. Each branch casts caller to
 * the type it needs, so a caller of the wrong type throws ClassCastException.
 */
package ly.img.android.pesdk.backend.decoder.sound

import app.editor.callbacks.EditorCallRegistry
import app.editor.preview.StageView
import preview.StageViewCalls
import imagesizes.CallContext
import imagesizes.CallRegistry

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanelCalls

class ChangeListener(@JvmField val mode: Int) :
    CallRegistry.Call<Any?> {

    override fun invoke(call: CallContext, caller: Any?, always: Boolean) {
        when (mode) {
            0 -> `$AudioCompositionPCMData_EventAccessor`.dispatchEvent(call, caller, always)
            1 -> {
                EditorCallRegistry.synchronyCalls
                (caller as VideoState).updateRangeFromTrim()
            }
            2 -> {
                StageViewCalls.synchronyCalls
                caller as StageView
                val backgroundColor = call.getState(LayerListSettings::class.java).backgroundColor
                caller.backgroundColor = backgroundColor
                caller.updateCanvas(false)
            }
            else -> {
                MenuToolPanelCalls.visibilityCallback
                caller as MenuToolPanel
                // This only acts when options were disabled, so repeated calls leave existing
                // quick options alone. Clearing them and marking the adapter dirty forces the list
                // to be rebuilt.
                if (!caller.optionsEnabled) {
                    caller.optionsEnabled = true
                    val quickOptions = caller.quickOptions
                    if (quickOptions != null) {
                        quickOptions.clear()
                        caller.quickOptionAdapter?.run {
                            notifyDataSetChanged()
                            dirty = true
                        }
                    }
                }
            }
        }
    }
}
