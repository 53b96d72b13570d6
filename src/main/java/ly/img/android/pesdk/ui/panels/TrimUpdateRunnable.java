package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Updates the time labels of the panel.
 *
 */
public final class TrimUpdateRunnable extends ThreadUtils.ThreadRunnable {
  /**
   * The panel is fixed at construction, so each runnable updates exactly one panel.
   */
  public final VideoCompositionTrimToolPanel panel;

  /**
   * Constructor takes panel as input.
   *
   * @param panel {@link VideoCompositionTrimToolPanel} where to update the labels.
   */
  public TrimUpdateRunnable(final VideoCompositionTrimToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void run() {
    // The labels reflect the panel's state at the time this runs, not when it was created.
    this.panel.updateTimeLabels();
  }
}
