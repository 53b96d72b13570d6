/*
 * Each toggle writes the new state to preferences first and then retitles the switch from the same
 * isChecked value.
 */
package toggles

import android.content.Context
import android.widget.CompoundButton
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.recordsettings.RecordSettingsFragment

/**
 * Saves the full-match recording switch under "fullVideoRecordEnabled" in "SWISHLIVEPREFS" and
 * names its state in the switch's title.
 */
class LocalRecordCheckListener(private val fragment: RecordSettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val prefs = SwishApplication.appContext.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
        // commit writes to disk before returning, on the calling thread, unlike apply.
        prefs.edit().putBoolean("fullVideoRecordEnabled", isChecked).commit()
        // With a null binding the flag is still saved; only the title update is skipped.
        fragment.binding?.localRecordSetting?.settingTitle?.text = fragment.getString(
            if (isChecked) R.string.record_settings_local_record_enabled else R.string.record_settings_local_record_disabled
        )
    }
}
