/*
 * Lets the user enter a code for a chosen streaming platform. onCreateView inflates the layout,
 * confirms that every required child view exists and wraps them in a binding, throwing if one is
 * absent. onViewCreated then reads the platform name from the arguments, shows its title, logo and
 * info text, puts the screen into its idle input state and wires the validate button. The binding
 * exists only between onCreateView and onDestroyView, so all later access goes through null-safe
 * calls. The view model is fetched from the activity's store, so it is shared with other fragments
 * of the same activity.
 */
package com.velvetro.swishLive.ui.codesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBindings

import app.live.viewmodel.LiveViewModel
import app.ui.binding.CodeSetupBinding

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment

import extensions.setVisible
import app.ui.listeners.DispatchingClickListener

class CodeSetupFragment : PortraitFragment() {
  /**
   * Scoped to the activity rather than the fragment, so its state outlives this fragment's view.
   */
  val viewModel: Lazy<LiveViewModel> = createViewModelLazy(
    LiveViewModel::class,
    { requireActivity().viewModelStore },
    { requireActivity().defaultViewModelCreationExtras },
    { requireActivity().defaultViewModelProviderFactory}
  )

  var binding: CodeSetupBinding? = null
  /**
   * Replaced in onViewCreated by the platform named in the arguments.
   */
  var platform = Platforms.SEF

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_code_setup, container, false)

    // Each required child view is looked up in turn; the first missing one is reported
    var missingId = R.id.codeInputLayout
    // The guidelines are only checked for presence; they are not kept in the binding.
    if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.codeInputLayout) != null) {
      missingId = R.id.codeInputText
      val codeInputText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.codeInputText)
      if (codeInputText != null) {
        missingId = R.id.container
        val containerView = ViewBindings.findChildViewById<View>(view, R.id.container)
        if (containerView != null) {
          missingId = R.id.detailLabel
          val detailLabel = ViewBindings.findChildViewById<TextView>(view, R.id.detailLabel)
          if (detailLabel != null) {
            missingId = R.id.guideline15
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline15) != null) {
              missingId = R.id.guideline4
              if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline4) != null) {
                missingId = R.id.platform_logo
                val platformLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.platform_logo)
                if (platformLogo != null) {
                  missingId = R.id.progressBar
                  val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                  if (progressBar != null) {
                    missingId = R.id.validateButton
                    val validateButton = ViewBindings.findChildViewById<Button>(view, R.id.validateButton)
                    if (validateButton != null) {
                      // The layout root must be a ConstraintLayout, or this cast throws.
                      val layout = view as ConstraintLayout
                      binding = CodeSetupBinding(
                        layout,
                        codeInputText,
                        containerView,
                        detailLabel,
                        platformLogo,
                        progressBar,
                        validateButton
                      )
                      return layout
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when some lookup above returned null; missingId then holds that view's ID,
    // shown as a resource name.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the view references so the destroyed view hierarchy is not kept alive by the fragment.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val arguments = arguments
    // Falls back to this name when there are no arguments or no "platform" entry.
    val platformName = arguments?.getString("platform") ?: "Sport En France"

    platform = Platforms.getPlatform(platformName)
    activity?.title = platform.value
    binding?.platformLogo?.setImageResource(platform.image())

    context?.let {
      // Inserts the raw argument name, not platform.value, into the localized info string.
      val infoLabel = String.format(it.getString(R.string.codesetup_info), platformName)
      binding?.detailLabel?.text = infoLabel
    }

    // Starts in the input state: form shown, spinner hidden, button enabled.
    resetLoading()

    binding?.validateButton?.setOnClickListener(DispatchingClickListener(0, this))
  }

  /**
   * Returns the screen to its input state. Every step is null-safe, so calling this after
   * onDestroyView does nothing.
   */
  fun resetLoading() {
    binding?.container?.setVisible(true)
    binding?.progressBar?.setVisible(false)
    binding?.validateButton?.isEnabled = true
  }
}
