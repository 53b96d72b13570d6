package ly.img.android.pesdk.ui.activity;

import sourcetypes.EditorType;

/**
 * This activity is the default interface for using the VideoEditorSDK.<br/>
 */
public class VideoEditorActivity extends EditorActivity {

  /**
   * Fixes the settings source to VESDK; the method is final, so subclasses cannot change it.
   */
  @Override
  public final EditorType getSettingsSource() {
    return EditorType.VESDK;
  }
}
