/*
 * Checks the advanced settings screens against the shared preferences they write. Each test shows
 * a fragment in a fresh TestHostActivity, changes a control, reads the stored value, then shows a
 * new fragment to see that the value is read back. The preferences are cleared before each test,
 * so the defaults and the switch's starting state are known.
 */
package settings

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.slider.Slider
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.LiveSettings
import com.velvetro.swishLive.ui.settings.advanced.quality.QualitySettingsFragment
import com.velvetro.swishLive.ui.settings.advanced.recording.RecordingSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdvancedSettingsTest {

    /**
     * A getter, so every read opens the preferences file again and sees what the fragment has just
     * written.
     */
    private val prefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)

    @Before
    fun clear() {
        // commit() rather than apply() writes synchronously, so nothing from an earlier test is
        // left when the fragment reads.
        prefs.edit().clear().commit()
    }

    @Test
    fun bitrateIsStoredAndKeptWhenTheScreenIsShownAgain() {
        val first = show(QualitySettingsFragment())
        // No idle follows, so the slider's listener must store the value at once when it changes.
        first.requireView().findViewById<Slider>(R.id.qualityHighSlider).value = 3000f
        assertEquals(3000, prefs.getInt("BitrateQualityHigh", 0))

        // A new fragment in a new activity, so the value can only come from the preferences.
        val again = show(QualitySettingsFragment()).requireView()
        assertEquals(3000f, again.findViewById<Slider>(R.id.qualityHighSlider).value)
        // The label shows the stored integer followed by the kbits/s unit.
        assertEquals("3000 kbits/s", again.findViewById<TextView>(R.id.qualityHighValue).text.toString())
    }

    @Test
    fun withoutStoredBitratesTheQualityDefaultsApply() {
        prefs.edit().putInt("BitrateQualityLow", 1500).commit()
        // Writing and then removing the key leaves the low bitrate absent, so every slider must
        // fall back to its quality's bitRate.
        prefs.edit().remove("BitrateQualityLow").commit()
        val view = show(QualitySettingsFragment()).requireView()
        assertEquals(LiveSettings.LOW.bitRate.toFloat(), view.findViewById<Slider>(R.id.qualityLowSlider).value)
        assertEquals(LiveSettings.MEDIUM.bitRate.toFloat(), view.findViewById<Slider>(R.id.qualityMedSlider).value)
        assertEquals(LiveSettings.HIGH.bitRate.toFloat(), view.findViewById<Slider>(R.id.qualityHighSlider).value)
        assertEquals(LiveSettings.ULTRA_HIGH.bitRate.toFloat(), view.findViewById<Slider>(R.id.qualityUltraHighSlider).value)
    }

    @Test
    fun continuousRecordingIsSwitchedAndKept() {
        // The preferences were cleared, so the click turns the switch from off to on.
        show(RecordingSettingsFragment()).requireView().findViewById<SwitchCompat>(R.id.continuousRecordSwitch).performClick()
        assertTrue(prefs.getBoolean("continuousRecordEnabled", false))
        // A second screen must start checked, read back from the stored flag.
        assertTrue(show(RecordingSettingsFragment()).requireView().findViewById<SwitchCompat>(R.id.continuousRecordSwitch).isChecked)
    }
}
