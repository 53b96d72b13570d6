/*
 * Turns off a MenuToolPanel's options and refreshes its quick option list, doing nothing when they
 * are already off.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuDisableRunnable extends ThreadUtils.ThreadRunnable {
  public final MenuToolPanel panel;

  public MenuDisableRunnable(final MenuToolPanel panel) {

    this.panel = panel;
  }

  @Override
  public final void run() {
    // region state changed
    if (this.panel.optionsEnabled) {
      this.panel.optionsEnabled = false;
      // endregion

      if (this.panel.quickOptions != null) {
        // Refiltering runs before the adapter refresh; the adapter is not touched when
        // quickOptions is null.
        this.panel.quickOptions.refilter();

        if (this.panel.quickOptionAdapter != null) {

          this.panel.quickOptionAdapter.refreshItems();
          this.panel.quickOptionAdapter.dirty = true;
        }
      }
    }
  }
}
