/*
 * Call that marks the queued RoxCropMaskOperation dirty on every dispatch, ignoring the changed
 * events and the sync flag.
 */
package ly.img.android.pesdk.backend.operator.calls;

import imagesizes.CallContext;
import imagesizes.CallRegistry;

public final class CropMaskDirtyCall implements CallRegistry.Call {

	@Override
	public final void dispatch(CallContext changedEvents, Object queueObject, boolean isSyncType) {
		((RoxCropMaskOperation) queueObject).flagAsDirty();
	}
}
