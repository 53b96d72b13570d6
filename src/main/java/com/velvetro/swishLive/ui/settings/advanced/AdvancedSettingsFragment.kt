/*
 * Builds the advanced settings screen from its layout, checks that its three menu rows exist and
 * keeps them in a binding that lives only between onCreateView and onDestroyView. onViewCreated
 * runs after the binding is set, titles the activity and makes each row navigate through its own
 * navigation action.
 */
package com.velvetro.swishLive.ui.settings.advanced

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import app.ui.binding.AdvancedSettingsBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment

class AdvancedSettingsFragment : PortraitFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, because the fragment can outlive its
     * view and must not keep the old views.
     */
    private var binding: AdvancedSettingsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings_advanced, container, false)

        // Required child views; a missing one fails like a generated view binding
        fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val bodetMenu = requireChild(R.id.advancedSettingsMenuBodet) as AdvancedSettingsMenuView
        val qualityMenu = requireChild(R.id.advancedSettingsMenuQuality) as AdvancedSettingsMenuView
        val recordingMenu = requireChild(R.id.advancedSettingsMenuRecording) as AdvancedSettingsMenuView
        // The cast throws ClassCastException if the root of the layout is not a ConstraintLayout.
        val layout = view as ConstraintLayout
        binding = AdvancedSettingsBinding(layout, bodetMenu, qualityMenu, recordingMenu)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(getString(R.string.profile_advancedSettings))
        // The !! relies on onCreateView having set the binding before this call.
        binding!!.firstMenu.setOnClickListener { findNavController().navigate(R.id.action_advancedSettings_to_bodetOptions) }
        binding!!.thirdMenu.setOnClickListener { findNavController().navigate(R.id.action_advancedSettings_to_recordingSettings) }
        binding!!.secondMenu.setOnClickListener { findNavController().navigate(R.id.action_advancedSettings_to_qualitySettings) }
    }

    companion object
}
