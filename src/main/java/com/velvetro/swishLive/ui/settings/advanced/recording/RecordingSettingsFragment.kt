/*
 * Shows one switch for continuous recording. onCreateView inflates the layout, checks each
 * required child view and wraps the root and the switch in a SwitchBinding. onViewCreated then
 * sets the switch from the stored continuousRecordEnabled flag and attaches a
 * ContinuousRecordListener. The binding exists only between onCreateView and onDestroyView, and
 * onViewCreated relies on it being set.
 */
package com.velvetro.swishLive.ui.settings.advanced.recording

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.binding.SwitchBinding
import app.settings.ContinuousRecordListener

class RecordingSettingsFragment : PortraitFragment() {

  /**
   * Non-null only between a successful onCreateView and onDestroyView; onViewCreated asserts it
   * with !!.
   */
  private var binding: SwitchBinding? = null

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_settings_recording, container, false)
    // Every required child view must exist; the first missing one is reported
    var id = R.id.continuousRecordDescriptionTextview
    if (ViewBindings.findChildViewById<TextView>(view, R.id.continuousRecordDescriptionTextview) != null) {
      id = R.id.continuousRecordInfoTextview
      if (ViewBindings.findChildViewById<TextView>(view, R.id.continuousRecordInfoTextview) != null) {
        id = R.id.continuousRecordSwitch
        val switchView = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.continuousRecordSwitch)
        if (switchView != null) {
          id = R.id.guideline27
          if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline27) != null) {
            // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            val layout = view as ConstraintLayout
            binding = SwitchBinding(layout, switchView)
            return layout
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding drops the references to the destroyed views while the fragment instance
    // itself may live on.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    activity?.title = getString(R.string.advanced_settings_record_title)
    val switchView = binding!!.switchView
    val context = SwishApplication.applicationContext()
    val sharedPreferences = context.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
    // A missing key reads as false, so the switch starts off until the flag has been stored.
    val checked = sharedPreferences?.getBoolean("continuousRecordEnabled", false) ?: false
    // The checked state is set before the listener is attached, so this initial value does not
    // trigger ContinuousRecordListener.
    switchView.isChecked = checked
    binding!!.switchView.setOnCheckedChangeListener(ContinuousRecordListener())
  }

}
