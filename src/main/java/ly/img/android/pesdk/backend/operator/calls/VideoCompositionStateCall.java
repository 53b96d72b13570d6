/*
 * Callback that, once the composition operation has a frame and editor updates are disabled,
 * clears its reset flag, marks the video source ready, sets the presentation time to zero and
 * flags the operation dirty.
 */
package ly.img.android.pesdk.backend.operator.calls;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.EditorShowState;

public final class VideoCompositionStateCall implements CallContext.Callback {
	@Override
	public final void dispatch(CallContext changedEvents, Object state) {
		RoxVideoCompositionOperation roxVideoCompositionOperation = (RoxVideoCompositionOperation) state;
		// Returns early when there is no frame or while EditorShowState updates are enabled,
		// leaving all state untouched.
		if (!roxVideoCompositionOperation.hasFrame || ((EditorShowState) roxVideoCompositionOperation.editorShowState.getValue()).updatesEnabled) {
			return;
		}
		roxVideoCompositionOperation.needsReset = false;
		roxVideoCompositionOperation.getVideoState().sourceReady = true;
		roxVideoCompositionOperation.getVideoState().setPresentationTime(0L);
		roxVideoCompositionOperation.flagAsDirty();
	}
}
