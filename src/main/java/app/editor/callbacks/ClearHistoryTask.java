/*
 * Resets the history record kept under index 0 of a HistoryState and then announces
 * HistoryState.HISTORY_CREATED through b. WatermarkProgressCall type 0 posts it to the main thread
 * when LoadSettings.SOURCE changes.
 */
package app.editor.callbacks;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ClearHistoryTask extends ThreadUtils.f_2 {
    public final HistoryState historyState;

    public ClearHistoryTask(HistoryState state) {
        this.historyState = state;
    }

    @Override
    public final void run() {
        HistoryState state = this.historyState;
        state.v.get(0).clear();
        state.u.put(0, 0);
        state.x.a.clear();
        // Sent last, after all three stores have been reset.
        state.b("HistoryState.HISTORY_CREATED", false);
    }
}
