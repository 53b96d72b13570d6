/*
 * Wraps a call to the panel's refreshQuickOptions as a ThreadRunnable so it can be scheduled
 * through ThreadUtils.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuRefreshRunnable extends ThreadUtils.ThreadRunnable {
  public final MenuToolPanel panel;

  public MenuRefreshRunnable(final MenuToolPanel panel) {

    this.panel = panel;
  }

  @Override
  public final void run() {
    this.panel.refreshQuickOptions();
  }
}
