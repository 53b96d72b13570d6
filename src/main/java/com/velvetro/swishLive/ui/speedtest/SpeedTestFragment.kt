/*
 * Measures connection speed and lets the user pick a streaming quality among four LiveSettings
 * levels. The speed-test coroutine starts on every onResume and on each restart tap, in the
 * view-lifecycle scope, so it is cancelled when the view is destroyed. The coroutine receives the
 * fragment itself, so it can reach these public fields and the binding. Each select method stores
 * selectedQuality and leaves only its own button activated. The ultra-high option is wired up or
 * hidden only through the companion's updateValidateButton. The binding exists only between
 * onCreateView and onDestroyView, which is why every access uses safe calls.
 */
package com.velvetro.swishLive.ui.speedtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.LiveSettings
import com.velvetro.swishLive.ui.base.PortraitFragment
import databinding.SpeedTestBinding
import kotlinx.coroutines.launch
import listeners.speedTestLaunchCoroutine
import app.ui.listeners3.SetupClickListener
import app.live.viewmodel.LiveViewModel

class SpeedTestFragment : PortraitFragment() {

	val TAG = "SpeedTestFragment"

	/**
	 * 1024 * 1024 = 1,048,576 bytes.
	 */
	val sampleSizeBytes: Int = 1024 * 1024 // 1 MB

	val viewModel: LiveViewModel by activityViewModels()

	var lastTestTime: Long? = null

	/**
	 * Defaults to LOW, though no button appears activated until one of the select methods runs.
	 */
	var selectedQuality: LiveSettings = LiveSettings.LOW
	/**
	 * Public so that the companion function and the speed-test coroutine, which get the fragment,
	 * can reach the views.
	 */
	var binding: SpeedTestBinding? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.fragment_speed_test, container, false)
		// Each required child is looked up in turn; the id of the first missing one is reported
		var missingId = R.id.highButton
		val highButton = ViewBindings.findChildViewById<TextView>(view, R.id.highButton)
		if (highButton != null) {
			missingId = R.id.lowButton
			val lowButton = ViewBindings.findChildViewById<TextView>(view, R.id.lowButton)
			if (lowButton != null) {
				missingId = R.id.mediumButton
				val mediumButton = ViewBindings.findChildViewById<TextView>(view, R.id.mediumButton)
				if (mediumButton != null) {
					missingId = R.id.pleaseWaitTextView
					val pleaseWaitTextView = ViewBindings.findChildViewById<TextView>(view, R.id.pleaseWaitTextView)
					if (pleaseWaitTextView != null) {
						missingId = R.id.progressBar
						// The progress bar, the low, medium and high subtitles and subTitle are
						// only required to exist; they are not kept in the binding.
						if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar) != null) {
							missingId = R.id.qualityHighSubtitle
							if (ViewBindings.findChildViewById<TextView>(view, R.id.qualityHighSubtitle) != null) {
								missingId = R.id.qualityLowSubtitle
								if (ViewBindings.findChildViewById<TextView>(view, R.id.qualityLowSubtitle) != null) {
									missingId = R.id.qualityMediumSubtitle
									if (ViewBindings.findChildViewById<TextView>(view, R.id.qualityMediumSubtitle) != null) {
										missingId = R.id.qualityUltraHighSubtitle
										val qualityUltraHighSubtitle = ViewBindings.findChildViewById<TextView>(view, R.id.qualityUltraHighSubtitle)
										if (qualityUltraHighSubtitle != null) {
											missingId = R.id.restartButton
											val restartButton = ViewBindings.findChildViewById<Button>(view, R.id.restartButton)
											if (restartButton != null) {
												missingId = R.id.resultTextView
												val resultTextView = ViewBindings.findChildViewById<TextView>(view, R.id.resultTextView)
												if (resultTextView != null) {
													missingId = R.id.step1Group
													val step1Group = ViewBindings.findChildViewById<Group>(view, R.id.step1Group)
													if (step1Group != null) {
														missingId = R.id.step2Group
														val step2Group = ViewBindings.findChildViewById<Group>(view, R.id.step2Group)
														if (step2Group != null) {
															missingId = R.id.subTitle
															if (ViewBindings.findChildViewById<TextView>(view, R.id.subTitle) != null) {
																missingId = R.id.ultraHighButton
																val ultraHighButton = ViewBindings.findChildViewById<TextView>(view, R.id.ultraHighButton)
																if (ultraHighButton != null) {
																	missingId = R.id.validateButton
																	val validateButton = ViewBindings.findChildViewById<Button>(view, R.id.validateButton)
																	if (validateButton != null) {
																		// Assumes the layout root is a ConstraintLayout; any
																		// other root throws ClassCastException.
																		val root = view as ConstraintLayout
																		binding = SpeedTestBinding(
																			root, highButton, lowButton, mediumButton,
																			pleaseWaitTextView, qualityUltraHighSubtitle, restartButton,
																			resultTextView, step1Group, step2Group, ultraHighButton,
																			validateButton
																		)
																		return root
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// For example, if every view up to step2Group is found but subTitle is missing, missingId
		// holds subTitle's id and the message names it.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the view references once the view is gone, so later safe calls on binding do
		// nothing.
		binding = null
	}

	override fun onResume() {
		super.onResume()
		// Runs again on every resume, so coming back to the screen starts a fresh measurement; the
		// view-lifecycle scope cancels it with the view.
		viewLifecycleOwner.lifecycleScope.launch { speedTestLaunchCoroutine(this@SpeedTestFragment) }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		activity?.setTitle(R.string.speedtest_waiting_title)
		// Validating stores the selected quality and the measured speed, then opens the assets loader.
		binding?.validateButton?.setOnClickListener(SetupClickListener(this, 1))
		binding?.restartButton?.setOnClickListener {
			// Launches another run in the same view-lifecycle scope.
			viewLifecycleOwner.lifecycleScope.launch { speedTestLaunchCoroutine(this@SpeedTestFragment) }
		}
		// The ultra-high button is not wired here; updateValidateButton attaches its listener when
		// the option is allowed.
		binding?.lowButton?.setOnClickListener { selectLowQuality() }
		binding?.mediumButton?.setOnClickListener { selectMediumQuality() }
		binding?.highButton?.setOnClickListener { selectHighQuality() }
	}

	/**
	 * Each select method activates one button and clears the other three, so at most one quality
	 * appears selected.
	 */
	fun selectLowQuality() {
		selectedQuality = LiveSettings.LOW

		binding?.lowButton?.isActivated = true
		binding?.mediumButton?.isActivated = false
		binding?.highButton?.isActivated = false
		binding?.ultraHighButton?.isActivated = false
	}

	fun selectMediumQuality() {
		selectedQuality = LiveSettings.MEDIUM

		binding?.lowButton?.isActivated = false
		binding?.mediumButton?.isActivated = true
		binding?.highButton?.isActivated = false
		binding?.ultraHighButton?.isActivated = false
	}

	fun selectHighQuality() {
		selectedQuality = LiveSettings.HIGH

		binding?.lowButton?.isActivated = false
		binding?.mediumButton?.isActivated = false
		binding?.highButton?.isActivated = true
		binding?.ultraHighButton?.isActivated = false
	}

	fun selectUltraHighQuality() {
		selectedQuality = LiveSettings.ULTRA_HIGH

		binding?.lowButton?.isActivated = false
		binding?.mediumButton?.isActivated = false
		binding?.highButton?.isActivated = false
		binding?.ultraHighButton?.isActivated = true
	}

	companion object {
		// Makes the ultra-high option selectable when allowed, hides it otherwise
		fun updateValidateButton(fragment: SpeedTestFragment, flavorAllowsUltraHigh: Boolean) {
			// When the binding is null, before the view exists or after it is destroyed, both
			// branches do nothing.
			if (flavorAllowsUltraHigh) {
				// Only adds the click handler; the button's visibility is left as the layout set
				// it.
				fragment.binding?.ultraHighButton?.setOnClickListener { fragment.selectUltraHighQuality() }
			} else {
				// isGone sets the visibility to GONE, so the button and its subtitle take no space
				// in the layout.
				fragment.binding?.ultraHighButton?.isGone = true
				fragment.binding?.qualityUltraHighSubtitle?.isGone = true
			}
		}
	}
}
