/*
 * Shows four sliders, one per streaming quality level, each with a label of its bitrate in
 * kbits/s, plus a button that opens bitrate detection. onCreateView checks every child the layout
 * must have and keeps the ones used later in a binding, which onDestroyView clears. onViewCreated
 * first attaches a change listener to each slider that updates its label and writes the value to
 * the private shared preferences. It then loads the stored bitrates, falling back to the
 * LiveSettings defaults, so changes from that load go through the same label and storage path.
 */
package com.velvetro.swishLive.ui.settings.advanced.quality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.navigation.fragment.findNavController
import app.ui.binding.QualitySettingsBinding
import com.google.android.material.slider.Slider
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.LiveSettings
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.nav.PreferenceKey
import app.nav.PreferenceStore

class QualitySettingsFragment : PortraitFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the views are not held after the
     * fragment's view is gone.
     */
    private var binding: QualitySettingsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings_quality, container, false)

        // Required child views; a missing one fails like a generated view binding
        fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views checked but not kept still make inflation fail early if the layout lacks them or
        // gives them another type.
        requireChild(R.id.bitrateAdjustInfoTextview) as TextView
        requireChild(R.id.guideline27) as Guideline
        val highSlider = requireChild(R.id.qualityHighSlider) as Slider
        requireChild(R.id.qualityHighTitle) as TextView
        val highValue = requireChild(R.id.qualityHighValue) as TextView
        val lowSlider = requireChild(R.id.qualityLowSlider) as Slider
        requireChild(R.id.qualityLowTitle) as TextView
        val lowValue = requireChild(R.id.qualityLowValue) as TextView
        val medSlider = requireChild(R.id.qualityMedSlider) as Slider
        requireChild(R.id.qualityMedTitle) as TextView
        val medValue = requireChild(R.id.qualityMedValue) as TextView
        requireChild(R.id.qualityTitleTextview) as TextView
        val ultraHighSlider = requireChild(R.id.qualityUltraHighSlider) as Slider
        requireChild(R.id.qualityUltraHighTitle) as TextView
        val ultraHighValue = requireChild(R.id.qualityUltraHighValue) as TextView
        val reinitializeBitrateButton = requireChild(R.id.reinitializeBitrateButton) as Button
        requireChild(R.id.sliderGuideline) as Guideline
        val layout = view as ConstraintLayout
        binding = QualitySettingsBinding(
            layout, highSlider, highValue, lowSlider, lowValue,
            medSlider, medValue, ultraHighSlider, ultraHighValue, reinitializeBitrateButton
        )
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.advanced_settings_quality_title))

        // The button only navigates through the detection action and changes no slider here.
        binding!!.reinitializeBitrateButton.setOnClickListener {
            findNavController().navigate(R.id.action_init_bitrate_detection)
        }

        // Each slider shows its bitrate and stores it in the preferences when it changes
        binding!!.qualityLowSlider.addOnChangeListener { _, sliderValue, _ ->
            val value = sliderValue.toInt()
            // toInt truncates the slider's float, so 1499.9 becomes 1499 and the label reads "1499
            // kbits/s".
            binding!!.lowValue.text = String.format("%d kbits/s", value)
            // Mode 0 is Context.MODE_PRIVATE, and the application context keeps this independent
            // of the fragment's activity.
            val sharedPreferences = SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", 0)
            if (sharedPreferences != null) {
                val editor = sharedPreferences.edit()
                editor.putInt("BitrateQualityLow", value)
                // commit writes synchronously, so the value is stored before the listener returns.
                editor.commit()
            }
        }

        // The listener belongs to the slider, so it goes with the view.
        binding!!.qualityMedSlider.addOnChangeListener { _, sliderValue, _ ->
            val value = sliderValue.toInt()
            // Same steps as the low slider, under the BitrateQualityMed key.
            binding!!.medValue.text = String.format("%d kbits/s", value)
            val sharedPreferences = SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", 0)
            if (sharedPreferences != null) {
                val editor = sharedPreferences.edit()
                editor.putInt("BitrateQualityMed", value)
                editor.commit()
            }
        }

        binding!!.qualityHighSlider.addOnChangeListener { _, sliderValue, _ ->
            val value = sliderValue.toInt()
            // Same steps, under BitrateQualityHigh.
            binding!!.highValue.text = String.format("%d kbits/s", value)
            val sharedPreferences = SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", 0)
            if (sharedPreferences != null) {
                val editor = sharedPreferences.edit()
                editor.putInt("BitrateQualityHigh", value)
                editor.commit()
            }
        }

        binding!!.qualityUltraHighSlider.addOnChangeListener { _, sliderValue, _ ->
            val value = sliderValue.toInt()
            // Same steps, under BitrateQualityUltraHigh; a slider at 8000.0 shows "8000 kbits/s".
            binding!!.ultraHighValue.text = String.format("%d kbits/s", value)
            val sharedPreferences = SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", 0)
            if (sharedPreferences != null) {
                val editor = sharedPreferences.edit()
                editor.putInt("BitrateQualityUltraHigh", value)
                editor.commit()
            }
        }


        // This runs after all four listeners are attached, so a change made here also updates the
        // label and writes the preference back.
        with (binding!!) {

            // Material Slider throws an IllegalStateException when it validates a value outside
            // its valueFrom to valueTo range or off its step, so stored bitrates must fit the
            // layout's range.
            qualityLowSlider.value = PreferenceStore.getInt(PreferenceKey.BITRATE_QUALITY_LOW, LiveSettings.LOW.bitRate).toFloat()
            qualityMedSlider.value = PreferenceStore.getInt(PreferenceKey.BITRATE_QUALITY_MED, LiveSettings.MEDIUM.bitRate).toFloat()
            qualityHighSlider.value = PreferenceStore.getInt(PreferenceKey.BITRATE_QUALITY_HIGH, LiveSettings.HIGH.bitRate).toFloat()
            qualityUltraHighSlider.value = PreferenceStore.getInt(PreferenceKey.BITRATE_QUALITY_ULTRA_HIGH, LiveSettings.ULTRA_HIGH.bitRate).toFloat()

        }
    }

    companion object
}
