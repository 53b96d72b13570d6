/*
 * Holds the trim tool's UI settings, which add no fields of their own to the base Settings, so
 * parceling just delegates to the superclass.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * UI configuration of the trim tool.
 *
 */
public class UiConfigTrim extends Settings {

  public static final Parcelable.Creator<UiConfigTrim> CREATOR =
      new Parcelable.Creator<UiConfigTrim>() {
        @Override
        public UiConfigTrim createFromParcel(final Parcel source) {
          // Rebuilds through the Parcel constructor, which must read exactly what writeToParcel
          // wrote.
          return new UiConfigTrim(source);
        }

        @Override
        public UiConfigTrim[] newArray(final int size) {
          return new UiConfigTrim[size];
        }
      };

  public UiConfigTrim() {
    super(0);
  }

  public UiConfigTrim(final Parcel source) {
    super(source);
  }

  @Override
  public final boolean isCustomTrim() {
    // Always reports false, so callers of this class never see a custom trim.
    return false;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(final Parcel parcel, final int flags) {
    super.writeToParcel(parcel, flags);
  }
}
