/*
 * Call bundling five actions chosen by kind. Kind 1 inspects the changed events for an
 * EditorActivity, posts one main-thread task for each matching group (source error, ready, image
 * rect, background export), and on a save click starts the export; kind 2 refreshes a trim tool
 * panel's quick options, kind 3 enables or disables the editor root view, and any other kind
 * registers a cancel-button listener.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.TreeMap;

import common.Empty;
import editor.EditorActivityCalls;
import imagesizes.CallContext;
import imagesizes.CallRegistry;
import listeners.CancelButtonCalls;
import listeners.StateListener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class EditorActivityCall implements CallRegistry.Call {
	// Selects which of the bundled calls this instance performs.
	public final int kind;

	public EditorActivityCall(int i) {
		this.kind = i;
	}

	@Override
	public final void dispatch(CallContext changedEvents, Object queueObject, boolean isSyncType) {
		switch (this.kind) {
			case 0:
				// Kind 0 clears sourceLoadRequested of the composition preview operation, which is
				// not in this build.
				return;
			case 1:
				TreeMap<String, CallRegistry.Call> treeMap = EditorActivityCalls.synchronyCalls;
				EditorActivity editorActivity = (EditorActivity) queueObject;
				// These checks are separate ifs, not else-ifs, so one batch of changed events can
				// post several tasks; for example IS_READY together with IMAGE_RECT posts a
				// ReadyTask and then an ImageRectTask, in the order written.
				if (changedEvents.has("LoadState.SOURCE_IS_BROKEN") || changedEvents.has("LoadState.SOURCE_IS_UNSUPPORTED")) {
					ThreadUtils.runOnMainThread(new EditorActivityCalls.SourceErrorTask(editorActivity));
				}
				if (changedEvents.has("LoadState.IS_READY")) {
					ThreadUtils.runOnMainThread(new EditorActivityCalls.ReadyTask(editorActivity));
				}
				if (changedEvents.has("EditorShowState.IMAGE_RECT") || changedEvents.has("UiStateMenu.LEAVE_TOOL")) {
					ThreadUtils.runOnMainThread(new EditorActivityCalls.ImageRectTask(editorActivity));
				}
				if (changedEvents.has("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
					ThreadUtils.runOnMainThread(new EditorActivityCalls.BackgroundExportTask(editorActivity));
				}
				// The save click is checked after the four task checks, so any of those tasks are
				// already posted before the export logic runs.
				if (changedEvents.has("UiStateMenu.SAVE_CLICKED")) {
					try {
						// Export starts only if the composition is long enough; otherwise the save
						// click leaves the activity unchanged.
						if (editorActivity.isCompositionLongEnough()) {
							// The orientation request comes before the export runnable is added to
							// the current ThreadUtils instance, so it is in place before the task
							// is queued.
							editorActivity.setRequestedOrientation(14);
							((ThreadUtils) ThreadUtils.currentInstance.getValue()).addTask(editorActivity.getExportRunnable());
						}
						Empty empty = Empty.INSTANCE;
						return;
					} catch (NoClassDefFoundError unused) {
						return;
					}
				} else {
					return;
				}
			case 2:
				((VideoCompositionTrimToolPanel) queueObject).updateQuickOptions(changedEvents.getState(HistoryState.class));
				return;
			case 3:
				((EditorRootView) queueObject).setEnabled(!changedEvents.getState(ProgressState.class).isBusyInBackground.get());
				return;
			default:
				StateListener stateListener = CancelButtonCalls.LISTENER;
				// Any kind above 3 registers the shared CancelButtonCalls listener with the queued
				// CancelButton as its target.
				changedEvents.addListener(30, (CancelButton) queueObject, stateListener);
				return;
		}
	}
}
