// Stand-in for the editor SDK's event registry of the editor activity: source errors and readiness, save and close
// clicks, opening the initial tools; its init call starts loading the source.
package editor

import app.editor.callbacks.MenuActionDispatcher
import imagesizes.CallContext
import imagesizes.CallRegistry
import java.util.TreeMap
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.operator.calls.EditorActivityCall
import ly.img.android.pesdk.backend.operator.calls.VideoCompositionCall
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.utils.ThreadUtils

class EditorActivityCalls : CallRegistry {

    override fun getSynchronyCalls(): Map<String, CallRegistry.Call> = Companion.synchronyCalls

    override fun getMainThreadCalls(): Map<String, CallRegistry.Call> = Companion.mainThreadCalls

    override fun getWorkerThreadCalls(): Map<String, CallRegistry.Call> = Companion.workerThreadCalls

    override fun getInitCall(): CallRegistry.Call = Companion.initCall

    /** The source could not be read: the error alert. */
    class SourceErrorTask(private val activity: EditorActivity) : ThreadUtils.MainThreadRunnable() {
        override fun run() = activity.showErrorAlert()
    }

    /** The source is loaded: a video shorter than the minimal length gets its alert. */
    class ReadyTask(private val activity: EditorActivity) : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            activity.showVideoTooShortAlert()
        }
    }

    /** The image rect or the tool changed: the root view lays out again. */
    class ImageRectTask(private val activity: EditorActivity) : ThreadUtils.MainThreadRunnable() {
        override fun run() = activity.rootView.requestLayout()
    }

    /** The export goes on in the background: the editor closes. */
    class BackgroundExportTask(private val activity: EditorActivity) : ThreadUtils.MainThreadRunnable() {
        override fun run() = activity.finish()
    }

    /** Starts loading the editor's source once the activity is bound. */
    private class SourceLoadCall : CallRegistry.Call {
        override fun dispatch(context: CallContext, target: Any, isSync: Boolean) {
            val showState = context.getState(EditorShowState::class.java)
            showState.imageLoadRequested = true
            context.getState(LoadState::class.java).startLoadIfNeeded(showState)
        }
    }

    companion object {
        @JvmField
        val synchronyCalls = TreeMap<String, CallRegistry.Call>().apply {
            val editorCall = EditorActivityCall(1)
            put("LoadState.SOURCE_IS_BROKEN", editorCall)
            put("LoadState.SOURCE_IS_UNSUPPORTED", editorCall)
            put("LoadState.IS_READY", editorCall)
            put("EditorShowState.IMAGE_RECT", editorCall)
            put("UiStateMenu.LEAVE_TOOL", editorCall)
            put("EditorSaveState.EXPORT_START_IN_BACKGROUND", editorCall)
            put("UiStateMenu.SAVE_CLICKED", editorCall)
            put("UiStateMenu.CLOSE_CLICKED", MenuActionDispatcher(2))
        }

        @JvmField
        val mainThreadCalls = TreeMap<String, CallRegistry.Call>().apply {
            val nextTool = VideoCompositionCall(1)
            put("EditorShowState.IS_READY", nextTool)
            put("UiStateMenu.ENTER_GROUND", nextTool)
        }

        @JvmField
        val workerThreadCalls = TreeMap<String, CallRegistry.Call>()

        private val initCall: CallRegistry.Call = SourceLoadCall()
    }
}
