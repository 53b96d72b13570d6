/*
 * Builds the record settings screen. Two switch rows get their checked state and title text from
 * LiveViewModel, and their change listeners are attached afterward. A free-storage line is also
 * shown. When the device lacks disk space, both switches are forced off and locked. A boolean
 * argument read in onCreate hides the next button.
 */
package com.velvetro.swishLive.ui.recordsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.actions.LiveSetupClickListener
import app.ui.actions.FragmentClickListener2
import app.ui.binding.FragmentRecordSettingsBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import formatting.ByteFormatter
import logging.Logger
import app.nav.DeviceUtils
import toggles.LocalRecordCheckListener
import toggles.TimeCapsuleCheckListener
import app.live.viewmodel.LiveViewModel

class RecordSettingsFragment : PortraitFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access in this class goes through
     * a null-safe call.
     */
    var binding: FragmentRecordSettingsBinding? = null
    /**
     * Scoped to the hosting activity, so this fragment shares one LiveViewModel instance with
     * other fragments of that activity.
     */
    val viewModel by activityViewModels<LiveViewModel>()
    private var fromProfileSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no such key this stays false, which keeps the next button visible.
        fromProfileSettings = arguments?.getBoolean("fromProfileSettings") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = FragmentRecordSettingsBinding.inflate(inflater, container, false)
        binding = inflate
        return inflate.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.record_settings_time_capsules)
        binding?.nextButton?.setOnClickListener(
            LiveSetupClickListener(
                this,
                1
            )
        )
        // Initial states are applied before the change listeners below are attached, so filling in
        // the screen does not notify them.
        binding?.localRecordSetting?.switchView?.isChecked =
            viewModel.isFullVideoRecordEnabled
        binding?.timeCapsuleSetting?.switchView?.isChecked =
            LiveViewModel.isCapsulesRecordEnabled()
        // The title text follows the same flag as the switch, so the two agree when the screen
        // opens.
        binding?.timeCapsuleSetting?.settingTitle?.text = if (LiveViewModel.isCapsulesRecordEnabled()) {
            getString(R.string.record_settings_time_capsules_enabled)
        } else {
            getString(R.string.record_settings_time_capsules_disabled)
        }
        binding?.localRecordSetting?.settingTitle?.text = if (viewModel.isFullVideoRecordEnabled) {
            getString(R.string.record_settings_local_record_enabled)
        } else {
            getString(R.string.record_settings_local_record_disabled)
        }

        binding?.timeCapsuleSetting?.switchView?.setOnCheckedChangeListener(
            TimeCapsuleCheckListener(this)
        )
        binding?.localRecordSetting?.switchView?.setOnCheckedChangeListener(
            LocalRecordCheckListener(this)
        )
        binding?.timeCapsuleSetting?.setHelpButtonClickListener(
            FragmentClickListener2(
                this,
                1
            )
        )


        // Formatted once and used both in the error log and in the storage text set below.
        val free = ByteFormatter.format(
            DeviceUtils.getFreeStorageBytes(
                requireContext()
            )
        )

        // This runs after the listeners are attached, so turning a checked switch off here also
        // notifies its listener. Making the switch unclickable then keeps the user from turning it
        // back on.
        if (!DeviceUtils.hasEnoughDiskSpace(requireContext())) {
            Logger.e("Disk space insufficient : $free")
            binding?.localRecordSetting?.switchView?.apply {
                isChecked = false
                isClickable = false
            }
            binding?.timeCapsuleSetting?.switchView?.apply {
                isChecked = false
                isClickable = false
            }
            // Shown only in the low-space case, while the free-space text below is set in either
            // case.
            binding?.deviceStorageCapacityInfoTextview?.visibility = View.VISIBLE
        }
        binding?.deviceStorageCapacityTextview?.text =
            getString(R.string.record_settings_free_disk_space, free)

        if (fromProfileSettings) {
            binding?.nextButton?.visibility = View.GONE
        }
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}
