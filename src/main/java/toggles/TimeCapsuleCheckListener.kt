/*
 * Each flip saves the new state to preferences and then sets the switch's title from that same
 * isChecked value.
 */
package toggles

import android.content.Context
import android.widget.CompoundButton
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.recordsettings.RecordSettingsFragment

/**
 * Saves the time capsules switch under "capsulesRecordEnabled" in "SWISHLIVEPREFS" and names its
 * state in the switch's title.
 */
class TimeCapsuleCheckListener(private val fragment: RecordSettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val prefs = SwishApplication.appContext.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
        // commit is synchronous: the write reaches storage before the title changes.
        prefs.edit().putBoolean("capsulesRecordEnabled", isChecked).commit()
        // A null binding or view in the chain skips the title; the flag is already saved.
        fragment.binding?.timeCapsuleSetting?.settingTitle?.text = fragment.getString(
            if (isChecked) R.string.record_settings_time_capsules_enabled else R.string.record_settings_time_capsules_disabled
        )
    }
}
