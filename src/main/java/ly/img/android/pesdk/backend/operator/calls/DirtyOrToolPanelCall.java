/*
 * Call with two actions chosen by kind: kind 0 marks the queued RoxCropMaskOperation dirty, and
 * any other kind refreshes the time labels of the queued VideoCompositionToolPanel. Neither branch
 * reads the changed events or the sync flag.
 */
package ly.img.android.pesdk.backend.operator.calls;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.ui.panels.ToolPanelOperator;
import ly.img.android.pesdk.ui.panels.VideoCompositionSaveCallback;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;

public final class DirtyOrToolPanelCall implements CallRegistry.Call {
	// Selects which of the bundled calls this instance performs.
	public final int kind;

	public DirtyOrToolPanelCall(int i) {
		this.kind = i;
	}

	@Override
	public final void dispatch(CallContext changedEvents, Object queueObject, boolean isSyncType) {
		switch (this.kind) {
			case 0:
				((RoxCropMaskOperation) queueObject).flagAsDirty();
				return;
			// For every kind other than 0 the queue object must be a VideoCompositionToolPanel, or
			// the cast below throws ClassCastException.
			default:
				VideoCompositionSaveCallback videoCompositionSaveCallback = ToolPanelOperator.INSTANCE;
				((VideoCompositionToolPanel) queueObject).updateTimeLabels();
				return;
		}
	}
}
