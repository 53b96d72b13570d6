/*
 * Registers the shared MenuVisibilityCallback for a MenuToolPanel with a CallContext when run.
 */
package ly.img.android.pesdk.ui.panels;

import imagesizes.CallContext;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class RegisterVisibilityRunnable extends ThreadUtils.ThreadRunnable {

  public final CallContext callContext;
  public final MenuToolPanel panel;

  public RegisterVisibilityRunnable(final CallContext callContext, final MenuToolPanel panel) {

    this.callContext = callContext;
    this.panel = panel;
  }

  @Override
  public final void run() {
    // That callback casts its object argument to MenuToolPanel, so only such panels may be
    // registered here.
    this.callContext.registerCallback(
        30,
        this.panel,
        MenuToolPanelCalls.visibilityCallback);
  }
}
