package ly.img.android.pesdk.ui.panels;

import imagesizes.CallContext;

/**
 * Saves the local state of a {@link VideoCompositionToolPanel}.
 */
public final class VideoCompositionSaveCallback implements CallContext.Callback {

  @Override
  public final void call(final CallContext callContext, final Object o) {
    // The object must be a VideoCompositionToolPanel; otherwise the cast throws
    // ClassCastException.
    VideoCompositionToolPanel panel = (VideoCompositionToolPanel) o;
    panel.saveLocalState();
  }
}
