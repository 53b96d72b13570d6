/*
 * Call bundling five actions chosen by kind, each casting the queue object to the type its action
 * needs: kind 1 asks an EditorActivity to open its next tool, kind 2 refreshes a
 * VideoCompositionToolPanel's quick options from HistoryState, kind 3 enables the root view only
 * while ProgressState is not busy, and any other kind registers the cancel-button listener.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.TreeMap;

import editor.EditorActivityCalls;
import imagesizes.CallContext;
import imagesizes.CallRegistry;
import listeners.CancelButtonCalls;
import listeners.StateListener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;

public final class VideoCompositionCall implements CallRegistry.Call {
	// Selects which of the bundled calls this instance performs.
	public final int kind;

	public VideoCompositionCall(int i) {
		this.kind = i;
	}

	@Override
	public final void dispatch(CallContext changedEvents, Object queueObject, boolean isSyncType) {
		switch (this.kind) {
			case 0:
				// Kind 0 updates the audio of the composition preview operation, which is not in
				// this build.
				return;
			case 1:
				TreeMap<String, CallRegistry.Call> treeMap = EditorActivityCalls.synchronyCalls;
				((EditorActivity) queueObject).openNextTool();
				return;
			case 2:
				((VideoCompositionToolPanel) queueObject).updateQuickOptions(changedEvents.getState(HistoryState.class));
				return;
			case 3:
				((EditorRootView) queueObject).setEnabled(!changedEvents.getState(ProgressState.class).isBusy.get());
				return;
			default:
				// Same registration as EditorActivityCall's default branch: the shared
				// CancelButtonCalls listener, with the queued CancelButton as target.
				StateListener stateListener = CancelButtonCalls.LISTENER;
				changedEvents.addListener(30, (CancelButton) queueObject, stateListener);
				return;
		}
	}
}
