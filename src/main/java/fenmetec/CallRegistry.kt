/*
 * Holds named callbacks keyed by "Class.EVENT" strings, sorted into three lookup tables by where
 * they run: synchronously, on a worker thread or on the main thread, plus one init callback. The
 * instance getters hand out the companion's shared maps, so every CallRegistry instance sees the
 * same tables. The nested runnables extend ThreadUtils.f_2 and each acts on one StageView:
 * invalidating it, copying the stage transformation into it, or resetting its zoom.
 */
package fenmetec

import app.editor.callbacks.LayerStateHandler
import app.editor.callbacks.PreviewDirtyStateHandler
import app.editor.callbacks.ResumeStateHandler
import app.editor.callbacks.SettingsStateHandler
import app.editor.callbacks.StateActionCall
import app.editor.callbacks.StateChangeHandler
import app.editor.callbacks.UiOverlayInvalidStateHandler
import app.editor.callbacks.VideoStateHandler
import imagesizes.CallContext
import java.util.TreeMap
import ly.img.android.pesdk.backend.decoder.sound.d_2
import ly.img.android.pesdk.backend.decoder.sound.f_2
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.utils.ThreadUtils
import pooledgeometry.Matrix2

class CallRegistry : imagesizes.CallRegistry {
	override fun getSynchronyCalls(): Map<String, imagesizes.CallRegistry.Call> = synchronyCalls
	override fun getWorkerThreadCalls(): Map<String, imagesizes.CallRegistry.Call> = workerThreadCalls
	override fun getMainThreadCalls(): Map<String, imagesizes.CallRegistry.Call> = mainThreadCalls
	override fun getInitCall(): imagesizes.CallRegistry.Call = initCall

	companion object {
		@JvmField
		val synchronyCalls = TreeMap<String, imagesizes.CallRegistry.Call>().apply {
			put("EditorShowState.PAUSE", StateChangeHandler(1))
			put("EditorShowState.PREVIEW_DIRTY", PreviewDirtyStateHandler(1))
			put("EditorShowState.RESUME", ResumeStateHandler(1))
			// The same key is also registered in mainThreadCalls, so the transformation event has
			// a callback in both tables.
			put("EditorShowState.TRANSFORMATION", StateActionCall(1))
			put("LayerListSettings.BACKGROUND_COLOR", ly.img.android.pesdk.backend.decoder.sound.a_2(2))
			put("LayerListSettings.LAYER_LIST", ly.img.android.pesdk.backend.decoder.sound.b_2(2))
			put("LayerListSettings.PREVIEW_DIRTY", ly.img.android.pesdk.backend.decoder.sound.c_2(2))
			put("LoadState.SOURCE_INFO", d_2(2))
			put("TransformSettings.CROP_RECT_TRANSLATE", ly.img.android.pesdk.backend.decoder.sound.e_2(2))
		}

		@JvmField
		val workerThreadCalls = TreeMap<String, imagesizes.CallRegistry.Call>()

		@JvmField
		val mainThreadCalls = TreeMap<String, imagesizes.CallRegistry.Call>().apply {
			put("EditorShowState.PREVIEW_IS_READY", f_2(1))
			put("EditorShowState.STAGE_OVERLAP", SettingsStateHandler(1))
			put("EditorShowState.TRANSFORMATION", VideoStateHandler(1))
			put("EditorShowState.UI_OVERLAY_INVALID", UiOverlayInvalidStateHandler(1))
		}

		@JvmField
		val initCall = LayerStateHandler(1)
	}


	class InvalidateRunnable(@JvmField val stageView: StageView) : ThreadUtils.f_2() {
		override fun run() {
			stageView.invalidate()
		}
	}

	class ShowStateSyncRunnable(
		@JvmField val stageView: StageView,
		@JvmField val context: CallContext
	) : ThreadUtils.f_2() {
		// Copies the current stage transformation into the view, then releases the matrix copy.
		override fun run() {
			val showState: EditorShowState = context.getLayer(EditorShowState::class.java)
			val transformMatrix: Matrix2 = showState.A()
			stageView.uiSafeTransformation.set(transformMatrix)
			// Recycled only after set has read it.
			transformMatrix.recycle()
			// Runs after the new transformation is stored, so the refresh sees the updated value.
			stageView.refreshTransform(false)
		}
	}

	class RedrawRunnable(@JvmField val stageView: StageView) : ThreadUtils.f_2() {
		override fun run() {
			stageView.invalidate()
		}
	}

	class UpdateRunnable(@JvmField val stageView: StageView) : ThreadUtils.f_2() {
		override fun run() {
			stageView.resetZoom()
		}
	}
}
