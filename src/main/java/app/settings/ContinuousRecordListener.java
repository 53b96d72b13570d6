/*
 * Saves a toggle's checked state, each time it changes, as the "continuousRecordEnabled" boolean
 * in the app's private shared preferences.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.velvetro.swishLive.SwishApplication;

public final class ContinuousRecordListener implements CompoundButton.OnCheckedChangeListener {
   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
      SharedPreferences prefs = SwishApplication.Companion.getAppContext().getSharedPreferences("SWISHLIVEPREFS", 0);
      if(prefs != null) {
         SharedPreferences.Editor config = prefs.edit();
         config.putBoolean("continuousRecordEnabled", z);
         // commit writes synchronously on the calling thread, and its success result is ignored.
         config.commit();
      }

   }
}
