/*
 * Dispatches editor callbacks by a fixed kind, each branch casting o to the type it expects. Kind
 * 0 resets a HistoryState and announces HISTORY_CREATED. Kind 2 closes the editor, first asking
 * for confirmation when a menu setting and the history call for it. Kind 3 posts trim panel
 * updates to the main thread depending on which events are in the set. Kinds above 3 update a
 * ProgressView, and kind 1 does nothing.
 */
package app.editor.callbacks

import com.velvetro.swishLive.R
import ds.EventCallbacks
import ds.EventSet
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.widgets.ProgressView
import ly.img.android.pesdk.utils.ThreadUtils
import sourcetypes.EditorType as SdkProduct
import app.editor.ExitEditorOnConfirm as CloseAlertListener
import editor.EditorActivityCalls
import ly.img.android.pesdk.ui.panels.TrimHistoryRunnable
import ly.img.android.pesdk.ui.panels.TrimUpdateRunnable
import ly.img.android.pesdk.ui.widgets.BooleanCallbackHolder
import ly.img.android.pesdk.ui.widgets.ConfirmDialog

class MenuActionDispatcher(
    @JvmField val kind: Int
) : EventCallbacks.Callback {
    override fun call(bitMask: EventSet, o: Any, immediate: Boolean) {
        when (kind) {
            0 -> {
                // clear the history
                val history = o as HistoryState
                // Three stores are reset in turn: the entry at key 0 of v is cleared, u maps 0 to
                // 0, and x.a is emptied.
                history.v.get(0).clear()
                history.u.put(0, 0)
                history.x.a.clear()
                // The event is raised only after all three resets, so listeners read the emptied
                // state. Kind 3 of this class listens for HISTORY_CREATED.
                history.b("HistoryState.HISTORY_CREATED", false)
            }
            1 -> {
                    // Reschedules the operation's callback with a delay of 1000 instead of running
                    // it now. (The composition preview operation is not in this build.)
                }
            2 ->
                with(EditorActivityCalls.synchronyCalls) {
                    val activity = o as EditorActivity
                    val stateHandler = activity.stateHandler
                    val menu = stateHandler.z0(UiConfigMainMenu::class) as UiConfigMainMenu
                    // The boolean is read through menu.x for the descriptor UiConfigMainMenu.B[3].
                    // When it is false, no check is made and editing is cancelled at once.
                    val value = menu.x.g(
                        menu,
                        UiConfigMainMenu.B[3]
                    ) as Boolean
                    if (value) {
                        // The boolean from menu.E() is passed on as 1 for true and 0 for false.
                        val hasUnsavedChanges = if (menu.E()) 1 else 0
                        // Confirmation is needed only when both hold: the load source state
                        // differs from 2, and HistoryState.D returns true for that 1 or 0 value.
                        val hasChangesToBeSaved =
                            (stateHandler.f(LoadState::class.java).sourceState != 2) &&
                                    (stateHandler.f(HistoryState::class.java).D(hasUnsavedChanges))
                        if (hasChangesToBeSaved) {
                            val popup = ConfirmDialog(activity)
                            val closeAction = CloseAlertListener(activity)
                            // The close action runs only through the dialog's
                            // BooleanCallbackHolder listener, so the editor stays open until the
                            // user answers.
                            popup.listener =
                                BooleanCallbackHolder(closeAction)
                            // The message depends on the product type. VESDK shows the video
                            // editor alert string, and every other product shows the image editor
                            // one.
                            popup.show(
                                activity.rootView,
                                null,
                                activity.getString(
                                    if (activity.productType == SdkProduct.VESDK)
                                        R.string.pesdk_editor_text_closeVideoEditorAlert
                                    else
                                        R.string.pesdk_editor_text_closeImageEditorAlert
                                ),
                                null,
                                null
                            )
                            // Returning here skips the cancelEditing call below, so the editor
                            // closes only through the dialog's listener.
                            return
                        }
                    }
                    // This is reached when the menu flag is false or when nothing needs saving.
                    activity.cancelEditing()
                }
            3 ->
                run {
                    val panel = o as VideoCompositionTrimToolPanel
                    // The two checks are independent, so one event set can post both runnables,
                    // history first.
                    if (
                        bitMask.hasEvent("HistoryState.UNDO") ||
                        bitMask.hasEvent("HistoryState.REDO") ||
                        bitMask.hasEvent("HistoryState.HISTORY_CREATED") ||
                        bitMask.hasEvent("TrimSettings.MUTE_STATE") ||
                        bitMask.hasEvent("VideoState.VIDEO_START") ||
                        bitMask.hasEvent("VideoState.VIDEO_STOP")
                    ) {
                        // History changes, mute changes and playback start or stop post a
                        // TrimHistoryRunnable that carries the event set.
                        ThreadUtils.runOnMainThread(TrimHistoryRunnable(panel, bitMask))
                    }
                    if (
                        bitMask.hasEvent("VideoState.PRESENTATION_TIME") ||
                        bitMask.hasEvent("TrimSettings.START_TIME") ||
                        bitMask.hasEvent("TrimSettings.END_TIME")
                    ) {
                        // Playback position and trim start or end changes post a
                        // TrimUpdateRunnable, which gets only the panel.
                        ThreadUtils.runOnMainThread(TrimUpdateRunnable(panel))
                    }
                }
            else -> // --------------------------------------------------------------------------------------------- progress
                run {
                    (o as ProgressView).updateProgressVisibility(bitMask.stateOf(ProgressState::class.java))
                }
        }
    }
}
