/*
 * Abstract Settings subtype for event tracking that is never persistent, reports no special Parcel
 * contents, and parcels only what Settings writes.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;

public abstract class EventTracker extends Settings {
	public EventTracker() {
		super(0);
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
	}
}
