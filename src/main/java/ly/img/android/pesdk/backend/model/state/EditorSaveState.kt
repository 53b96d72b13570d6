/*
 * Tracks one export: whether it is running, where its output goes, who is notified and which
 * output format applies. resolveFormat turns a null or AUTO format into a concrete OutputMode
 * using the save settings, the loaded source and the show state, then writes the result back into
 * format. hasUnsavedChanges combines checks over a fixed list of settings class names with the
 * layer list held by the bound state handler.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri

import exportmodes.OutputMode
import exporting.ExportListener
import sourcetypes.EditorType

import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable

class EditorSaveState : ImglyState() {
    /**
     * Marked volatile so a write on one thread is visible to reads on other threads. It gives no
     * atomic check-then-set.
     */
    @Volatile
    var saving = false
    var outputUri: Uri? = null
    var exportListener: ExportListener? = null
    var callback: SaveCallback? = null
    /**
     * Starts as AUTO, so the first resolveFormat call derives a format. If set to null, the choice
     * falls back to SaveSettings.exportFormat instead.
     */
    var format: OutputMode? = OutputMode.AUTO

    /**
     * Example: AUTO with sourceState 3 and a GIF image gives IMAGE_PNG, while any sourceState
     * other than 3 gives VIDEO_MP4. If exportFormat is itself AUTO, it goes through the same AUTO
     * step.
     */
    fun resolveFormat(): OutputMode {
        var currentFormat = format
        if (currentFormat == null) {
            val settingsList = f(SaveSettings::class)
            currentFormat = settingsList.exportFormat
        }
        if (currentFormat == OutputMode.AUTO) {
            val loadState = getStateModel(LoadState::class.java)
            currentFormat = when (loadState.sourceState) {
                // source type 3 is an image
                3 -> {
                    // A missing image source, or a null format, counts as UNSUPPORTED and so falls
                    // through to IMAGE_JPEG.
                    when (loadState.imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED) {
                        ImageFileFormat.PNG, ImageFileFormat.GIF -> {
                            OutputMode.IMAGE_PNG
                        }
                        else -> {
                            OutputMode.IMAGE_JPEG
                        }
                    }
                }
                else -> {
                    OutputMode.VIDEO_MP4
                }
            }

            val editorShowState = f(EditorShowState::class)
            // This check runs after the source-based choice, so a PNG source overrides whatever
            // was picked above, a video result included.
            if (editorShowState.isPngSource) {
                currentFormat = OutputMode.IMAGE_PNG
            }
        }
        // Writing the result back means null or AUTO is resolved only once. Later changes to
        // SaveSettings or to the source have no effect until format is set again.
        format = currentFormat
        return currentFormat
    }

    /**
     * Trim changes are skipped when ignoreTrim is true. VideoCompositionSettings counts only when
     * t() equals EditorType.VESDK.
     */
    fun hasUnsavedChanges(ignoreTrim: Boolean): Boolean {
        var hasUnsavedChanges = false
        // Each line ORs in i() for one settings class name. The non-short-circuit or means every
        // check runs, even after an earlier one has returned true.
        hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.TransformSettings")
        hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.FilterSettings")
        hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.FocusSettings")
        hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings")
        hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings")
        hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings")
        if (t() == EditorType.VESDK) {
            hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings")
        }
        if (!ignoreTrim) {
            hasUnsavedChanges = hasUnsavedChanges or i("ly.img.android.pesdk.backend.model.state.TrimSettings")
        }
        var settingsList: Settings? = null
        val stateHandler = d.get()
        // With no handler and e false, this throws StateUnboundedException. With e true, it
        // carries on and counts no layer changes.
        if (stateHandler == null && !e) {
            throw StateObservable.StateUnboundedException()
        }
        if (stateHandler is StateHandler) {
            // The key comes from StateHandler.m for LayerListSettings, and the value found is cast
            // to a nullable Settings, so an absent entry yields null.
            settingsList = stateHandler.d.get(StateHandler.m(LayerListSettings::class.java)) as Settings?
        }
        val hasLayerChanges = stateHandler is StateHandler && settingsList != null && settingsList.r()
        return hasUnsavedChanges or hasLayerChanges
    }


    interface SaveCallback {
        fun onSave(stateHandler: StateHandler, sourceUri: Uri?, outputUri: Uri?)
    }
}
