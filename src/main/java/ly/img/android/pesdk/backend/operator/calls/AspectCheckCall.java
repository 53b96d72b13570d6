/*
 * Call whose kind picks its action: kind 0 marks a RoxCropMaskOperation dirty when the changed
 * events include the aspect or export-start event, and any other kind hands all three arguments to
 * ToolPanelOperator.animatePanel.
 */
package ly.img.android.pesdk.backend.operator.calls;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.ui.panels.ToolPanelOperator;

public final class AspectCheckCall implements CallRegistry.Call {
	// Selects which of the bundled calls this instance performs.
	public final int kind;

	public AspectCheckCall(int i) {
		this.kind = i;
	}

	@Override
	public final void dispatch(CallContext changedEvents, Object queueObject, boolean isSyncType) {
		switch (this.kind) {
			case 0:
				// For kind 0 the queue object must be a RoxCropMaskOperation, or the cast throws
				// ClassCastException; with neither event present the method returns without
				// touching it.
				RoxCropMaskOperation roxCropMaskOperation = (RoxCropMaskOperation) queueObject;
				if (changedEvents.has("TransformSettings.ASPECT") || changedEvents.has("ProgressState.EXPORT_START")) {
					roxCropMaskOperation.flagAsDirty();
					return;
				}
				return;
			default:
				ToolPanelOperator.animatePanel(changedEvents, queueObject, isSyncType);
				return;
		}
	}
}
