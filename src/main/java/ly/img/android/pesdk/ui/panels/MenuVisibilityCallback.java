package ly.img.android.pesdk.ui.panels;

import android.view.View;

import imagesizes.CallContext;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Shows the quick option list view of a {@link MenuToolPanel} only while it is the
 * current panel of the {@link UiStateMenu}.
 */
public final class MenuVisibilityCallback implements CallContext.Callback {

  @Override
  public final void call(final CallContext callContext, final Object o) {
    // The object must be a MenuToolPanel; anything else throws ClassCastException.
    MenuToolPanel panel = (MenuToolPanel) o;
    UiStateMenu uiStateMenu = callContext.getState(UiStateMenu.class);
    View quickOptionListView = panel.quickOptionListView;

    // Without an option list view there is nothing to show or hide; INVISIBLE keeps its layout
    // space.
    if (quickOptionListView != null) {
      quickOptionListView.setVisibility(
          uiStateMenu.getCurrentPanel() == panel ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
