package ly.img.android.pesdk.ui.panels;

import imagesizes.CallContext;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Updates the quick options of the panel from the current {@link HistoryState}.
 *
 */
public final class TrimHistoryRunnable extends ThreadUtils.ThreadRunnable {
  public final VideoCompositionTrimToolPanel panel;
  public final CallContext callContext;

  /**
   * Constructor takes panel and calling context as input.
   *
   * @param panel       {@link VideoCompositionTrimToolPanel} where to update.
   * @param callContext The context from where the {@link HistoryState} is taken.
   */
  public TrimHistoryRunnable(final VideoCompositionTrimToolPanel panel,
      final CallContext callContext) {
    // Only references are stored; the HistoryState is not read here.
    this.panel = panel;
    this.callContext = callContext;
  }

  @Override
  public final void run() {
    // Read when run, not at construction, so the panel gets the HistoryState current at that
    // moment.
    final HistoryState historyState = this.callContext.getState(HistoryState.class);
    this.panel.updateQuickOptions(historyState);
  }
}
