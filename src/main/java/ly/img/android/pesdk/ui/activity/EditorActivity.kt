/*
 * Hosts the editor screen on top of EditorBaseActivity and drives everything through the models of
 * the session's state handler. onCreate sets up the state handler and the screen orientation
 * before the base class runs. It then inflates the layout, registers the activity and marks the
 * show state ready, after which menuItems and openNextTool step through a list of forced initial
 * tools. An export starts in exportRunnable, which uses SaveSettings to decide whether to render,
 * picks an output uri by export type and passes control to startExport, which flags the save state
 * and starts rendering. startSavingResult and cancelEditing each build an EditorSDKResult intent
 * and hand it to applyResult, which either broadcasts it or sets the activity result before
 * finish.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.utils.o_2
import com.velvetro.swishLive.R
import common.DataSourceIdItemList
import common.PermissionRequest
import common.PermissionRequestRunnable
import editor.EditorBaseActivity
import editor.PermissionHelper
import app.editor.callbacks.SaveCallbackAdapter
import app.editor.callbacks.ExportRunnable
import app.editor.SaveUrisAction
import app.editor.callbacks.SaveUriHandler
import extras.IntentExtras
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.calls.RoxSaveOperation
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ToolListItem
import ly.img.android.pesdk.ui.widgets.ConfirmCallback
import ly.img.android.pesdk.ui.widgets.ConfirmDialog
import ly.img.android.pesdk.ui.widgets.BooleanCallbackHolder
import ly.img.android.pesdk.ui.widgets.ErrorDialog
import ly.img.android.pesdk.utils.GallerySaveCallback
import ly.img.android.pesdk.utils.ReleaseUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeFormat
import output.ExportActionType
import output.OutputMode
import sourcetypes.ToolType as Feature
import sourcetypes.EditorType as ProductType
import service.ExportServiceConfig
import app.state.SettingsList

/**
 * The class is open for subclassing, but onCreate is final, so subclasses cannot change the order
 * of initialization steps below.
 */
open class EditorActivity: EditorBaseActivity() {

    companion object {
        @JvmField
        val NONE = 0
    }

    /**
     * Assigned in onCreate from the UiStateMenu model. Any read before that, for example from
     * onBackPressed or openNextTool, throws UninitializedPropertyAccessException.
     */
    lateinit var menuState: UiStateMenu

    /** The state handler of the session (the same as getStateHandler()). */
    val stateHandler: ly.img.android.pesdk.backend.model.state.manager.StateHandler
        /**
         * The JVM getter is renamed because the default name would be getStateHandler, the same
         * signature as the inherited method this getter calls.
         */
        @JvmName("stateHandlerOfSession") get() = getStateHandler()
    /**
     * Index of the next entry of menuItems to open. openNextTool increments it after each tool it
     * opens, so once it reaches the list size no more tools open.
     */
    var menuIndex: Int = NONE
    /**
     * Set in onCreate to the view with id rootView, or to the window decor view when the layout
     * lacks that view. Dialogs use it as their host, and onBackPressed searches it.
     */
    lateinit var rootView: View

    /**
     * Passed to setContentView in onCreate.
     */
    val layoutId: Int = R.layout.imgly_activity_photo_editor

    /**
     * Built once, on first access, from the state models as they are at that moment; later
     * settings changes do not rebuild it. The list holds at most three ids, in this order: trim or
     * composition, transform, initial tool.
     */
    val menuItems: List<String> by lazy {
        mutableListOf<String>().apply {
            try {
                // Each optional section catches NoClassDefFoundError, so a missing module only
                // skips its own entry instead of breaking the whole list.
                if (stateHandler.hasFeature(Feature.TRIM)) {
                    // Resolved only when a force trim branch reads it. With composition available,
                    // the id of the composition tool item comes first, then the trim item from
                    // idMap, then the literal composition id. Without composition the result is
                    // always the trim id.
                    val trimID: String? by lazy {
                        val toolList = stateHandler.getModel(UiConfigMainMenu::class).toolList
                        if (stateHandler.hasFeature(Feature.COMPOSITION)) {
                            (DataSourceIdItemList.findById(toolList, "imgly_tool_composition") as ToolListItem?)?.id
                                    ?: (toolList.idMap["imgly_tool_trim"] as ToolListItem?)?.id
                                    ?: "imgly_tool_composition"
                        } else {
                            "imgly_tool_trim"
                        }
                    }
                    val trim = stateHandler.getModel(TrimSettings::class)

                    // ALWAYS adds the tool unconditionally. IF_NEEDED adds it only when the loaded
                    // video is longer than maximumVideoLength: a duration of 90 with a maximum of
                    // 60 adds it, while 60 with 60 does not. Any other mode adds nothing.
                    when (trim.forceTrimMode) {
                        TrimSettings.ForceTrim.ALWAYS -> trimID?.let { add(it) }
                        TrimSettings.ForceTrim.IF_NEEDED -> {
                            val id = trimID
                            if (id != null && stateHandler.getModel(VideoState::class).duration > trim.maximumVideoLength) {
                                add(id)
                            }
                        }
                        else -> {}
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // optional module is not available
            }

            try {
                if (stateHandler.hasFeature(Feature.TRANSFORM)) {
                    val transform = stateHandler.getModel(UiConfigAspect::class)
                    // SHOW_TOOL_ALWAYS always adds the transform tool.
                    // SHOW_TOOL_WHEN_CROP_UNMATCHED adds it only when TransformSettings reports an
                    // aspect mismatch. Any other mode adds nothing.
                    when (transform.getForceCropMode()) {
                        UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS -> add(UiConfigMainMenu.transformToolId())
                        UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED -> {
                            val transformSettings = stateHandler.getStateModel(TransformSettings::class.java)
                            if (transformSettings.hasAspectMismatch()) {
                                add(UiConfigMainMenu.transformToolId())
                            }
                        }
                        else -> {}
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // optional module is not available
            }

            // When no initial tool is configured, return@apply leaves the builder without adding
            // anything, so the list keeps only the forced entries.
            add(stateHandler.getModel(UiConfigMainMenu::class).initialToolId ?: return@apply)
        }
    }

    /**
     * Decides whether and where to export. It returns at once while EditorSaveState.saving is set,
     * and startExport sets that flag, so triggering it during a save only logs an error.
     */
    val exportRunnable = object : ThreadUtils.Task("startExport" + System.identityHashCode(null)) {

        override fun run() {
            val stateHandler = this@EditorActivity.stateHandler
            if (stateHandler.getModel(EditorSaveState::class).saving) {
                Log.e("IMGLY", "Still in export")
                return
            }

            /**
             * It is true if the export needs to be executed
             */
            var exportNeeded = false
            val editorSaveState = stateHandler.getModel(EditorSaveState::class)

            // Without a broadcast action, the export mode decides: WRITE_TO_MEMORY always renders,
            // EXPORT_IF_NEEDED renders only when there are unsaved changes, and NOTHING never
            // renders. When nothing renders, the result is delivered at once, with the load source
            // as both source and result uri.
            if (broadcastAction == null) {
                val save = stateHandler.getModel(SaveSettings::class)
                exportNeeded = when (save.exportMode) {
                    OutputMode.WRITE_TO_MEMORY -> true
                    OutputMode.EXPORT_IF_NEEDED -> editorSaveState.hasUnsavedChanges(false)
                    OutputMode.NOTHING -> false
                }
                if (!exportNeeded) {
                    val loadUri = stateHandler.getModel(LoadSettings::class).source
                    startSavingResult(loadUri, loadUri, false)
                }
            }
            // With a broadcast action this block always runs, but exportNeeded stays false.
            // startExport then only starts the export service when it is enabled and does not
            // render.
            if (broadcastAction != null || exportNeeded) {
                val runOnError = { showErrorAlert() }
                val saveUrisAction = { startExport(editorSaveState, exportNeeded) }
                // The previous output uri and format are cleared before the branches below assign
                // new values.
                editorSaveState.outputUri = null
                editorSaveState.format = null

                val settings = editorSaveState.getModel(SaveSettings::class)
                // The export type picks where the output goes. Both file branches call
                // saveUrisAction directly, the gallery branch hands it to SaveUriHandler together
                // with runOnError, and any other type does nothing.
                when (settings.exportType) {
                    ExportActionType.EXPORT_TO_FILE -> {
                        // The temp file gets the prefix imgly_ and the file suffix of the resolved
                        // format.
                        val suffix = editorSaveState.resolveFormat().fileSuffix
                        try {
                            // If the temp file cannot be created, the error is printed and an
                            // error alert is shown instead of starting the export.
                            editorSaveState.outputUri = Uri.fromFile(File.createTempFile("imgly_", suffix))
                            saveUrisAction()
                        } catch (error: IOException) {
                            error.printStackTrace()
                            // The alert creates views, so it is posted to the main thread rather
                            // than shown directly from this task.
                            ThreadUtils.postToMainThread { runOnError() }
                        }
                    }
                    ExportActionType.WRITE_TO_FILE -> {
                        // The uri supplied in SaveSettings is used as it is; no file is created
                        // here.
                        editorSaveState.outputUri = settings.outputUri
                        saveUrisAction()
                    }
                    ExportActionType.SAVE_IN_GALLERY -> {
                        val format = editorSaveState.resolveFormat()

                        // The fallbacks are an empty folder name and the current time in
                        // milliseconds as the file name. The file name then passes through
                        // DATA_FILE_NAME_TRANSFORM.
                        val folderName = settings.folderName ?: ""
                        val fileName = settings.fileName ?: System.currentTimeMillis().toString()
                        val filename = SaveSettings.DATA_FILE_NAME_TRANSFORM(fileName)
                        val saveUri = SaveUriHandler(editorSaveState, runOnError, saveUrisAction)

                        // From Android Q on, the uri is handed straight to saveUri. On older
                        // versions, WRITE_EXTERNAL_STORAGE is requested from the main thread, and
                        // GallerySaveCallback receives the folder, file name, handler and format
                        // for when the request is answered.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            saveUri(o_2.f(this@EditorActivity, format, folderName, filename))
                        } else {
                            val requester = PermissionHelper.StoragePermissionRequest(this@EditorActivity)
                            val manifestPermissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            val filePreparer = GallerySaveCallback(this@EditorActivity, folderName, filename, saveUri, format)
                            ThreadUtils.runOnMainThread(PermissionRequestRunnable(requester, manifestPermissions, filePreparer))
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Checks the composition length and shows a dialog if it is shorter than the minimum length.
     */
    fun isCompositionLongEnough(): Boolean {
        var isLongEnough = true
        // The length is checked only when sourceState equals 4; in every other state the method
        // returns true.
        if (stateHandler.getModel(LoadState::class).sourceState == 4) {
            val trimSettings = stateHandler.getModel(TrimSettings::class)
            // An endTime of 0 or less counts as unset, and the full video duration is used as the
            // end instead. For example, start 2, end 0 and duration 10 give a length of 8, which
            // fails a minimum of 9.
            val endTime = trimSettings.endTime.takeIf { it > 0L }
            if ((endTime ?: trimSettings.getModel(VideoState::class).duration) - trimSettings.startTime < trimSettings.minimalVideoLength) {
                // showVideoTooShortAlert is tried first, and the confirm dialog appears only when
                // that alert was not shown. Either way the method returns false.
                if (!showVideoTooShortAlert()) {
                    val dialog = ConfirmDialog(this)
                    // The listener ignores the answer, so the dialog only informs the user.
                    dialog.listener = BooleanCallbackHolder { }
                    dialog.show(
                            rootView,
                            getString(R.string.pesdk_editor_title_compositionTooShort),
                            getString(R.string.pesdk_editor_text_compositionTooShort, TimeFormat.formatDuration(trimSettings.minimalVideoLength, TimeUnit.NANOSECONDS)),
                            getString(R.string.pesdk_editor_compositionToShort_ok),
                            getString(R.string.pesdk_editor_compositionToShort_cancel)
                    )
                }
                isLongEnough = false
            }
        }
        return isLongEnough
    }

    /**
     * Starts the export service if it is enabled and, if requested, the export itself.
     */
    fun startExport(saveState: EditorSaveState, export: Boolean) {
        val stateHandler = stateHandler
        val broadcastAction = broadcastAction
        val broadcastPermission = broadcastPermission
        // When enabled, the foreground service receives through intent extras the state handler id
        // (or -1 if there is none) and the broadcast action and permission. This happens whether
        // or not a render is requested.
        if (ExportServiceConfig.isEnabled) {
            val intent = Intent(this, ExportServiceConfig.serviceClass)
            intent.putExtra("STATE_HANDLER_ID", stateHandler.stateHandlerId ?: -1)
            intent.putExtra("BROADCAST_ACTION", broadcastAction)
            intent.putExtra("BROADCAST_PERMISSION", broadcastPermission)
            ContextCompat.startForegroundService(this, intent)
        }
        if (export) {
            val progressState = stateHandler.getModel(ProgressState::class)
            // compareAndSet lets EXPORT_START fire only on the change from false to true, so
            // overlapping calls dispatch it once. startSavingResult makes the opposite change and
            // dispatches EXPORT_FINISH.
            if (progressState.exportRunning.compareAndSet(false, true)) {
                progressState.dispatchEvent("ProgressState.EXPORT_START", false)
            }
            val callback = SaveCallbackAdapter(SaveUrisAction(this))
            // saving is set before EXPORT_START is dispatched, and from then on exportRunnable
            // refuses to start another export.
            saveState.saving = true
            saveState.dispatchEvent("EditorSaveState.EXPORT_START", false)
            val renderView = saveState.getStateModel(EditorShowState::class.java).renderViewRef.get()
            // With a live render view, the callback is stored on the save state and the view is
            // flagged to export. Without one, the stored callback is cleared, the pending GL task
            // count is raised, and an ExportRunnable that carries the callback is queued on the GL
            // renderer.
            if (renderView != null) {
                saveState.callback = callback
                renderView.exportRequested = true
            } else {
                saveState.callback = null
                ThreadUtils.glSupervisorInstance.pendingTasks.getAndIncrement()
                ThreadUtils.getGlRender().queueEvent(ExportRunnable(saveState, this, callback))
            }
        }
    }

    /**
     * Delivers the result for the given uris on a background task and closes the editor afterwards.
     *
     * @param sourceUri The source uri
     * @param resultUri The resulting uri
     * @param isExported True if the image was really exported
     */
    fun startSavingResult(sourceUri: Uri?, resultUri: Uri?, isExported: Boolean) {
        // Builds the result inside a started ThreadUtils.Task, then posts the progress reset,
        // applyResult and finish to the main thread.
        object : ThreadUtils.Task("OnResultSaving" + System.identityHashCode(null)) {
            override fun run() {
                // isExported chooses EXPORT_DONE, otherwise DONE_WITHOUT_EXPORT. applyResult maps
                // both statuses to RESULT_OK.
                val result = EditorSDKResult.Result(
                        if (isExported) EditorSDKResult.Status.EXPORT_DONE else EditorSDKResult.Status.DONE_WITHOUT_EXPORT
                )

                val stateHandler = stateHandler

                // The exported settings list is always attached, even when no uri is available.
                val settings = stateHandler.exportSettingsList()
                val sdkResult = result.sdkResult
                IntentExtras.put(sdkResult.intent, sdkResult.settingsListExtra.key, SettingsList::class, settings)

                // A null uri is left out of the intent instead of being stored as an extra.
                if (sourceUri != null)
                    IntentExtras.put(sdkResult.intent, sdkResult.sourceUriExtra.key, Uri::class, sourceUri)
                if (resultUri != null)
                    IntentExtras.put(sdkResult.intent, sdkResult.resultUriExtra.key, Uri::class, resultUri)

                // isExiting is set on this task, before the main thread callback that calls finish
                // is posted.
                stateHandler.getModel(EditorShowState::class).isExiting = true

                ThreadUtils.postToMainThread {
                    val progressState = this@EditorActivity.stateHandler.getModel(ProgressState::class)
                    // The lock on progressState keeps the running check and the reset under one
                    // monitor. The progress parts are cleared only when this call is the one that
                    // ends a running export.
                    synchronized(progressState) {
                        if (progressState.exportRunning.compareAndSet(true, false)) {
                            progressState.dispatchEvent("ProgressState.EXPORT_FINISH", false)
                            val progressParts = progressState.progressParts
                            synchronized(progressParts) {
                                progressParts.items.clear()
                            }
                        }
                    }
                    applyResult(result)
                    finish()
                }
            }
        }.start()
    }

    /**
     * Opens the next tool of the initial tool list.
     */
    fun openNextTool() {
        // With skipInitialTools set, nothing opens and menuIndex stays as it is.
        if (stateHandler.getModel(UiConfigMainMenu::class).skipInitialTools) return
        // getOrNull returns null past the end, so calls after the last initial tool do nothing.
        val toolId = menuItems.getOrNull(menuIndex)
        if (toolId != null) {
            menuState.openTool(toolId)
            menuIndex++
        }
    }

    /**
     * With a broadcast action, the intent is sent as a broadcast limited by broadcastPermission,
     * and no activity result is set. Otherwise CANCELED maps to RESULT_CANCELED, both done
     * statuses map to RESULT_OK, and any other status sets nothing.
     */
    fun applyResult(result: EditorSDKResult.Result) {

        val intent = result.intent
        val broadcastName = broadcastAction
        if (broadcastName != null) {
            intent.action = broadcastName
            sendBroadcast(intent, broadcastPermission)
        } else
            when (result.status) {
                EditorSDKResult.Status.CANCELED -> setResult(Activity.RESULT_CANCELED, intent)
                EditorSDKResult.Status.EXPORT_DONE, EditorSDKResult.Status.DONE_WITHOUT_EXPORT -> setResult(Activity.RESULT_OK, intent)
                else -> {
                }
            }
    }

    /**
     * Records the activity's requested orientation once as originalOrientation, then applies the
     * orientation the settings ask for.
     */
    fun applyScreenOrientation() {
        val screenOrientation = stateHandler.getModel(UIConfigScreenOrientation::class)
        val screenOrientationMode = screenOrientation.orientationMode
        // Save original if there is no saved state
        if (screenOrientation.originalOrientation == null) {
            screenOrientation.originalOrientation = requestedOrientation
            val original = screenOrientation.originalOrientation
            // When the recorded value is not -1 and the mode is not MANIFEST, the recorded value
            // must equal the mode's activityInfo, or a RuntimeException is thrown. A recorded -1
            // skips this check.
            if ((original == null || original != -1)
                    && screenOrientationMode != UIConfigScreenOrientation.Mode.MANIFEST) {

                val requested = screenOrientationMode.activityInfo
                val originalMode = screenOrientation.originalOrientation
                if (originalMode == null || requested != originalMode) {
                    throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. Please remove the orientation from the manifest")
                }
            }
        }
        // MANIFEST keeps the recorded orientation, or the current one if none was recorded; every
        // other mode uses its activityInfo. requestedOrientation is assigned only when the value
        // actually differs.
        val orientation: Int = when (screenOrientationMode) {
            UIConfigScreenOrientation.Mode.MANIFEST -> screenOrientation.originalOrientation ?: requestedOrientation
            else -> screenOrientationMode.activityInfo
        }
        if (orientation != requestedOrientation) requestedOrientation = orientation
    }

    /**
     * Returns true only after showing the alert. That happens for the VESDK product with no image
     * source when the video is shorter than minimalVideoLength, unless composition is available
     * and allowTooShortVideo is set.
     */
    fun showVideoTooShortAlert(): Boolean {
        if (productType == ProductType.VESDK) {
            val loadState = stateHandler.getModel(LoadState::class)
            if (loadState.imageSource == null) {
                val trimConfig = stateHandler.getModel(TrimSettings::class)
                val videoState = stateHandler.getModel(VideoState::class)
                val minimumLength = trimConfig.minimalVideoLength

                if (videoState.duration < minimumLength) {
                    val shouldIgnore =
                            try {
                                val uiConfig = stateHandler.getModel(UiConfigComposition::class)
                                stateHandler.hasFeature(Feature.COMPOSITION) && uiConfig.allowTooShortVideo
                            } catch (e: NoClassDefFoundError) {
                                false
                            }
                    if (shouldIgnore) {
                        return false
                    }

                    val errorView = ErrorDialog(this)
                    // Confirming the alert calls cancelEditing, which delivers a canceled result
                    // and closes the editor.
                    errorView.callback = ConfirmCallback { if (it) cancelEditing() }
                    val title = getString(R.string.pesdk_editor_title_videoTooShortAlert)
                    val description = getString(R.string.pesdk_editor_text_videoTooShortAlert, TimeFormat.formatDuration(minimumLength, TimeUnit.NANOSECONDS))
                    errorView.show(title, description, rootView)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Shown when the temp file for EXPORT_TO_FILE cannot be created or when SaveUriHandler reports
     * an error. Confirming it cancels editing in the same way as the too short alert.
     */
    fun showErrorAlert() {
        val errorView = ErrorDialog(this)
        errorView.callback = ConfirmCallback { if (it) cancelEditing() }
        val title = getString(R.string.pesdk_editor_title_somethingWentWrongAlert)
        val description = getString(R.string.pesdk_editor_text_somethingWentWrongAlert)
        errorView.show(title, description, rootView)
    }

    override fun onBackPressed() {
        // an open confirm dialog consumes the back press
        val dialog = (rootView as ViewGroup).findViewById<View>(R.id.confirmCancelDialogId) as? ConfirmDialog
        val dialogHandled = if (dialog != null) {
            dialog.cancelListener.onClick(dialog)
            true
        } else {
            false
        }
        if (dialogHandled) return

        // At the start tool, back closes the menu. In any other tool it dispatches CANCEL_CLICKED
        // when the current panel is cancelable, and ACCEPT_CLICKED otherwise.
        if (menuState.currentTool.id == menuState.getStartToolId()) {
            menuState.closeMenu()
        } else {
            if (menuState.currentPanel.isCancelable()) {
                menuState.dispatchEvent("UiStateMenu.CANCEL_CLICKED", false)
            } else {
                menuState.dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false)
            }
        }
    }

    /**
     * The order matters here: the state handler exists before the orientation is applied and
     * before super.onCreate runs, the theme is set before setContentView, and rootView and
     * menuState are assigned before the activity registers with the state handler.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        initStateHandler(savedInstanceState)
        applyScreenOrientation()

        super.onCreate(savedInstanceState)

        setTheme(stateHandler.getModel(UiConfigTheme::class).themeResId)

        val settingsList = stateHandler.getModel(LayerListSettings::class)
        settingsList.ensureInitialized()

        setContentView(layoutId)

        rootView = findViewById<View>(R.id.rootView) ?: window.decorView
        menuState = stateHandler.getModel(UiStateMenu::class)
        stateHandler.register(this)

        // A null lastCustomNonConfigurationInstance means nothing was retained across a
        // configuration change. Only in that case is the show state marked ready and IS_READY
        // dispatched.
        if (lastCustomNonConfigurationInstance == null) {
            stateHandler.getModel(EditorShowState::class).also {
                it.isReady = true
                it.dispatchEvent("EditorShowState.IS_READY", false)
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate, so the state handler holds no reference to
        // this activity after it is destroyed.
        stateHandler.unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Any failure to stop the smart sticker provider, including a missing module, is swallowed
        // so that RoxSaveOperation is still paused.
        try {
            stateHandler.getModel(SmartStickerConfig::class).stopProvider()
        } catch (e: NoClassDefFoundError) {
        } catch (e: Exception) {
        }

        RoxSaveOperation.onEditorPaused()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The pending request is removed by its request code, so each request is answered once;
        // codes with no pending request are ignored.
        val waitingRequests = PermissionRequest.pendingRequests.remove(requestCode)
        if (waitingRequests != null) {
            var hasPermissions = false
            // Location permissions are treated as granted for this check
            for (i in permissions.indices) {
                if (permissions[i] == android.Manifest.permission.ACCESS_FINE_LOCATION
                        || permissions[i] == android.Manifest.permission.ACCESS_COARSE_LOCATION) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED
                }
            }

            // Permission counts as granted only when there is at least one result and none of them
            // is PERMISSION_DENIED. An empty result array counts as denied.
            if (grantResults.isNotEmpty()) {
                hasPermissions = true
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasPermissions = false
                        break
                    }
                }
            }
            if (hasPermissions) {
                waitingRequests.callback.permissionGranted()
            } else {
                waitingRequests.callback.permissionDenied()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The order mirrors onPause: RoxSaveOperation resumes before the smart sticker provider
        // starts, and provider failures are swallowed in the same way.
        RoxSaveOperation.onEditorResumed()

        try {
            stateHandler.getModel(SmartStickerConfig::class).startProvider()
        } catch (e: NoClassDefFoundError) {
        } catch (e: Exception) {
        }
    }

    /**
     * Call this to cancel editing. A canceled result with the load settings is delivered
     * and the editor is closed.
     */
    fun cancelEditing() = with(stateHandler) {
        val loadSettings = getModel(LoadSettings::class)
        val result = EditorSDKResult.Result(EditorSDKResult.Status.CANCELED)
        val sdkResult = result.sdkResult
        // product, exportSettingsList, released, usageCount and modelClassNames are all resolved
        // on the state handler through the with receiver.
        IntentExtras.put(sdkResult.intent, sdkResult.productExtra.key, ProductType::class, product)
        val sourceUri = loadSettings.source
        if (sourceUri != null) {
            IntentExtras.put(sdkResult.intent, sdkResult.sourceUriExtra.key, Uri::class, sourceUri)
        }
        val settings = exportSettingsList()
        IntentExtras.put(sdkResult.intent, sdkResult.settingsListExtra.key, SettingsList::class, settings)

        // usageCount is decremented only while released is false. When it drops to zero or below,
        // the model classes are released and their name list is cleared, and released stops this
        // from running a second time.
        if (!released && usageCount.decrementAndGet() <= 0) {
            released = true
            val list = modelClassNames
            ReleaseUtils.release(list)
            list.clear()
        }
        // The CANCELED status makes applyResult set RESULT_CANCELED, unless a broadcast action is
        // set, in which case the intent is broadcast instead.
        applyResult(result)
        finish()
    }

}
