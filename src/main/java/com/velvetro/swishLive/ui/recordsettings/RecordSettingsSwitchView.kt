/*
 * A settings row built from XML attributes. The constructor reads the section, setting and
 * description strings and a help-button flag, then inflates a layout into this FrameLayout and
 * fills it. The switch and title are exposed so a caller can change state and text after
 * construction. The help button's click handler is set through a separate method.
 */
package com.velvetro.swishLive.ui.recordsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ui.binding.ViewSettingsRecordSwitchBinding
import com.velvetro.swishLive.R

class RecordSettingsSwitchView : FrameLayout {
    private lateinit var binding: ViewSettingsRecordSwitchBinding
    lateinit var switchView: SwitchCompat
    lateinit var settingTitle: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Every value is read before recycle is called. String attributes that are missing come
        // back null and are turned into empty strings.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordSettingsSwitchView)
        val section = typedArray.getString(SECTION_INDEX).orEmpty()
        val setting = typedArray.getString(SETTING_INDEX).orEmpty()
        val description = typedArray.getString(DESCRIPTION_INDEX).orEmpty()
        // The help button stays hidden unless the attribute is set to true.
        val showHelpButton = typedArray.getBoolean(HELP_BUTTON_VIS_INDEX, false)
        typedArray.recycle()

        // Inflated without attaching, then added explicitly, so the inflated root becomes a child
        // of this view.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_settings_record_switch, this, false)
        addView(view)
        binding = ViewSettingsRecordSwitchBinding.bind(view)
        switchView = binding.switchView
        settingTitle = binding.settingTitle

        binding.sectionTitle.text = section
        binding.settingTitle.text = setting
        binding.description.text = description
        binding.helpButton.visibility = if (showHelpButton) VISIBLE else GONE
        // An absent or empty description hides that line instead of leaving a blank text view.
        if (description.isEmpty())
            binding.description.visibility = GONE
    }

    fun setHelpButtonClickListener(onClickListener: OnClickListener) {
        binding.helpButton.setOnClickListener(onClickListener)
    }

    companion object {
        /**
         * These are positions within R.styleable.RecordSettingsSwitchView. Each must match its
         * attribute's index there, or the constructor reads the wrong value.
         */
        private const val SECTION_INDEX = 2
        private const val SETTING_INDEX = 3
        private const val DESCRIPTION_INDEX = 0
        private const val HELP_BUTTON_VIS_INDEX = 1
    }
}
