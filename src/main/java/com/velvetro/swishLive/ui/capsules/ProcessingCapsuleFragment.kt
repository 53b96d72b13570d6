/*
 * Full-screen dialog that starts capsule processing for the current live and shows its progress.
 * onViewCreated first observes the fragment-scoped ProcessingCapsuleViewModel. It then builds the
 * capsule list from the activity-scoped LiveViewModel and calls createCapsules, whose stage states
 * drive the task label, the count and percent text, the error dialog and the success dialog. Which
 * completed stage shows success depends on whether Swish is enabled, matching where createCapsules
 * stops. The binding exists only between onCreateView and onDestroyView.
 */
package com.velvetro.swishLive.ui.capsules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.config.FlavorConfig
import app.live.models.toCapsule
import app.live.viewmodel.ClearStartTimeUpdate
import app.live.viewmodel.DeleteMatchFileCoroutine
import app.live.viewmodel.LiveViewModel
import app.nav.DialogHelper
import app.tasks.SwishConfig
import app.ui.actions.DismissAndRefreshProcessingLambda
import app.ui.actions.DismissProcessingLambda
import app.ui.actions.DismissProcessingSheetLambda
import app.ui.actions.FragmentClickListener3
import app.ui.actions.UpdateCallback
import app.ui.binding.ProcessingCapsuleBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Capsule
import com.velvetro.swishLive.service.RtpService
import kotlinx.coroutines.launch

/**
 * The studio that shows this dialog, its parent fragment, is the UpdateCallback exposed through studioFragment.
 */
class ProcessingCapsuleFragment : DialogFragment() {

    companion object {

        /**
         * Hides the spinner, then asks the user to go to the capsules or stay; both lambdas
         * receive this fragment so they can act on it when their choice is made.
         */
        private fun showSuccessDialog(fragment: ProcessingCapsuleFragment) {
            fragment.binding?.progressBar?.visibility = View.INVISIBLE
            val dialogTitle = fragment.getString(R.string.capsules_process_success_title)
            val dialogMessage = fragment.getString(R.string.capsules_process_success)
            DialogHelper.showConfirmDialog(
                fragment,
                dialogTitle,
                dialogMessage,
                R.string.swishstudio_capsule_go_to_capsules,
                R.string.swishstudio_capsule_live_completed_stay,
                DismissAndRefreshProcessingLambda(fragment), DismissProcessingSheetLambda(fragment)
            )
        }
    }


    private var binding: ProcessingCapsuleBinding? = null
    /**
     * requireParentFragment throws IllegalStateException when there is no parent fragment, and the
     * cast throws if the parent is not an UpdateCallback.
     */
    val studioFragment: UpdateCallback get() = requireParentFragment() as UpdateCallback
    /**
     * Shared with the activity, so it holds the current live read here and outlives this dialog.
     */
    private val viewModel by activityViewModels<LiveViewModel>()
    /**
     * Scoped to this fragment, so a dialog recreated by the system finds the same instance and the
     * processing already running in it.
     */
    private val capsuleViewModel by viewModels<ProcessingCapsuleViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentResult = inflater.inflate(R.layout.fragment_process_capsules, container, false)

        // Bind the required views; the first missing one is reported by its resource name
        var missingId = R.id.closeButton
        // missingId is advanced before each check, so the throw below names the first absent view.
        // The guidelines, imageView2 and textView9 are only checked, not kept in the binding.
        val closeButton = ViewBindings.findChildViewById<ImageView>(fragmentResult, R.id.closeButton)
        if (closeButton != null) {
            missingId = R.id.guideline28
            if (ViewBindings.findChildViewById<Guideline>(fragmentResult, R.id.guideline28) != null) {
                missingId = R.id.guideline29
                if (ViewBindings.findChildViewById<Guideline>(fragmentResult, R.id.guideline29) != null) {
                    missingId = R.id.guideline30
                    if (ViewBindings.findChildViewById<Guideline>(fragmentResult, R.id.guideline30) != null) {
                        missingId = R.id.guideline31
                        if (ViewBindings.findChildViewById<Guideline>(fragmentResult, R.id.guideline31) != null) {
                            missingId = R.id.guideline32
                            if (ViewBindings.findChildViewById<Guideline>(fragmentResult, R.id.guideline32) != null) {
                                missingId = R.id.guideline33
                                if (ViewBindings.findChildViewById<Guideline>(fragmentResult, R.id.guideline33) != null) {
                                    missingId = R.id.imageView2
                                    if (ViewBindings.findChildViewById<ImageView>(fragmentResult, R.id.imageView2) != null) {
                                        missingId = R.id.processingTaskTextView
                                        val processingTaskTextView =
                                            ViewBindings.findChildViewById<TextView>(fragmentResult, R.id.processingTaskTextView)
                                        if (processingTaskTextView != null) {
                                            missingId = R.id.progressBar
                                            val progressBar = ViewBindings.findChildViewById<ProgressBar>(fragmentResult, R.id.progressBar)
                                            if (progressBar != null) {
                                                missingId = R.id.progressBarPercent
                                                val progressBarPercent =
                                                    ViewBindings.findChildViewById<TextView>(fragmentResult, R.id.progressBarPercent)
                                                if (progressBarPercent != null) {
                                                    missingId = R.id.progressionTextView
                                                    val progressionTextView =
                                                        ViewBindings.findChildViewById<TextView>(fragmentResult, R.id.progressionTextView)
                                                    if (progressionTextView != null) {
                                                        missingId = R.id.textView9
                                                        if (ViewBindings.findChildViewById<TextView>(fragmentResult, R.id.textView9) != null) {
                                                            // Throws ClassCastException if the root is not a
                                                            // ConstraintLayout.
                                                            val layout = fragmentResult as ConstraintLayout
                                                            this.binding = ProcessingCapsuleBinding(
                                                                layout,
                                                                closeButton,
                                                                processingTaskTextView,
                                                                progressBar,
                                                                progressBarPercent,
                                                                progressionTextView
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
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + fragmentResult.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super; the observer and listeners reach views through binding?. so late
        // calls do nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Called after super.onStart(), when the dialog's window exists, to make the dialog fill
        // the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        capsuleViewModel.processingState.observe(viewLifecycleOwner,
            {
                when (it) {
                    is CapsuleProcessingState.StartedState -> {
                        // Other stage numbers leave the label as it is.
                        when (it.processingType) {
                            1 -> binding?.processingTaskTextView?.text = getString(R.string.capsules_process_task_trim)
                            2 -> binding?.processingTaskTextView?.text = getString(R.string.capsules_process_task_upload)
                        }
                    }
                    is CapsuleProcessingState.ProgressState2 -> {
                        // processedCount is zero-based; one is added and the result capped at the
                        // capsule total. Example: with 5 capsules, 3 shows "4 / 5" and 5 would
                        // also show "5 / 5". With no timeCapsule list the total is 0 and the text
                        // reads "0 / 0".
                        var processedCount = it.processedCount + 1
                        val totalItems = viewModel.getCurrentLive().timeCapsule?.size ?: 0
                        if (processedCount > totalItems) {
                            processedCount = totalItems
                        }

                        binding?.progressionTextView?.text = "$processedCount / $totalItems"
                        // %.0f rounds to a whole percent, so 42.6 shows as "43%"; String.format
                        // uses the default locale.
                        binding?.progressBarPercent?.text = String.format("%.0f%%", it.percent)
                    }
                    is CapsuleProcessingState.FailedState -> {
                        val errorMsg = it.message

                        binding?.progressBar?.visibility = View.INVISIBLE
                        val errorMessageTemplate = getString(R.string.capsules_process_error)
                        // The message from the state fills the template's format argument; the
                        // error dialog's dismissal is handled by DismissProcessingLambda.
                        val errorMessage = String.format(errorMessageTemplate, errorMsg)
                        DialogHelper.showErrorDialogWithDefaults(errorMessage, this, DismissProcessingLambda(this))
                    }
                    is CapsuleProcessingState.CompletedState -> {
                        when (it.processingType) {
                            1 -> {
                                if (FlavorConfig.flavor == 0) throw NullPointerException()
                                // The match was recorded for its capsules only: it is not kept
                                if (!viewModel.isFullVideoRecordEnabled) viewModel.viewModelScope.launch { DeleteMatchFileCoroutine() }
                                // With Swish disabled createCapsules stops after this stage, so
                                // trimming is the last step and success is shown here; otherwise
                                // the dialog waits for stage 2.
                                if (!SwishConfig.isSwishEnabled()) {
                                    showSuccessDialog(this)
                                }
                            }
                            2 -> {
                                if (FlavorConfig.flavor == 0) throw NullPointerException()
                                // Stage 2 is only reported when Swish is enabled, so this check
                                // repeats the condition under which the upload started.
                                if (SwishConfig.isSwishEnabled()) {
                                    showSuccessDialog(this)
                                }
                            }
                        }
                    }
                }

            })

        // Falls back to 0 when the live has no start time; in that case the capsule list below is
        // empty too.
        val timeStart = viewModel.getCurrentLive().startTime ?: 0L

        // Each time capsule entry is an offset in seconds from the live start time
        val live = viewModel.getCurrentLive()
        // Example: a start time of 1,000,000 ms and an entry of 30 give a capsule at 1,030,000 ms.
        // A missing start time or timeCapsule list gives an empty list.
        val capsules: List<Capsule> = live.startTime?.let { liveStart ->
            live.timeCapsule?.map { live.toCapsule(it.toLong() * 1000L + liveStart) }
        } ?: emptyList()

        // timeStart and the capsules are read before updateCurrentLive runs with
        // ClearStartTimeUpdate at the end of this method.
        // A dialog the system recreates follows the processing already running rather than starting another.
        if (savedInstanceState == null) capsuleViewModel.createCapsules(capsules, RtpService.lastRecordingPath, timeStart)

        binding?.closeButton?.setOnClickListener(FragmentClickListener3(this, 0))

        // Runs on every view creation, including when processing was not restarted because
        // savedInstanceState was non-null.
        viewModel.updateCurrentLive(block = ClearStartTimeUpdate())
    }

}
