/*
 * Wraps the panel's setPipetteColor call in a ThreadRunnable; the panel reference is fixed at
 * construction and reused on each run.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class PipetteRunnable extends ThreadUtils.ThreadRunnable {
  public final ColorOptionToolPanel panel;

  public PipetteRunnable(final ColorOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void run() {
    this.panel.setPipetteColor();
  }
}
