/*
 * Shows a full-screen dialog with a horizontal list from WallImageAdapter, where a tap selects or
 * clears the live's partner wall. onCreateView checks the view child by child and binds it, and
 * onStart stretches the window. onViewCreated wires the dismiss handlers, installs the adapter
 * with its toggle callback and scrolls to the wall already chosen. Both view models are
 * activity-scoped, so the adapter and this dialog act on the same live state.
 */
package com.velvetro.swishLive.ui.studio

import app.studio.ui.WallImageAdapter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import logging.Logger
import selectionbindings.FullScreenSelectionBinding
import app.live.viewmodel.InlayViewModel
import app.live.viewmodel.LiveViewModel

/**
 * Needs no arguments; all of its state comes from the two activity view models.
 */
class FullScreenSelectionFragment : DialogFragment() {
    private val liveViewModel: LiveViewModel by activityViewModels()

    private val inlayViewModel: InlayViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView; the click handlers reach views through it
     * with null-safe calls.
     */
    private var binding: FullScreenSelectionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fullscreen_selection, container, false)
        // The id of the last child looked up is reported if that child is missing
        var missingId = R.id.TitleTextView
        val titleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.TitleTextView)
        if (titleTextView != null) {
            missingId = R.id.backgroundView
            val backgroundView = ViewBindings.findChildViewById<View>(view, R.id.backgroundView)
            if (backgroundView != null) {
                missingId = R.id.guidelineV2
                val guidelineV2 = ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineV2)
                if (guidelineV2 != null) {
                    missingId = R.id.recyclerView
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                    if (recyclerView != null) {
                        missingId = R.id.validationButton
                        val validationButton = ViewBindings.findChildViewById<Button>(view, R.id.validationButton)
                        if (validationButton != null) {
                            missingId = R.id.view2
                            val view2 = ViewBindings.findChildViewById<View>(view, R.id.view2)
                            if (view2 != null) {
                                binding = FullScreenSelectionBinding(
                                    view as ConstraintLayout, titleTextView, backgroundView, guidelineV2,
                                    recyclerView, validationButton, view2
                                )
                                // Makes the window background transparent so only the layout's own
                                // views show; this step is skipped when the fragment has no
                                // dialog.
                                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                return binding?.root
                            }
                        }
                    }
                }
            }
        }
        // Reports the first missing child. For example, if recyclerView is absent, missingId was
        // last set to recyclerView.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Fills the screen in both directions each time the dialog starts.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The validation button and a tap on the background only close the dialog; the selection
        // itself is applied as soon as an image is tapped.
        binding?.validationButton?.setOnClickListener {
            dialog!!.dismiss()
        }

        binding?.backgroundView?.setOnClickListener {
            dialog!!.dismiss()
        }

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@FullScreenSelectionFragment.context, LinearLayoutManager.HORIZONTAL, false)
            // The callback receives the tapped position and its bitmap and toggles the partner
            // wall.
            adapter = WallImageAdapter(liveViewModel, inlayViewModel) { position: Int, bitmap: Bitmap ->
                val currentPartnerWall = liveViewModel.getCurrentLive().liveDetails.currentPartnerWall
                // A tap on a different wall, or on any wall when none is set, selects it. With
                // wall 2 active, tapping 3 shows 3's bitmap and sets wall 3, while tapping 2 again
                // clears both the thumbnail and the wall.
                if (currentPartnerWall == null || currentPartnerWall != position) {
                    liveViewModel.thumbnail.value = bitmap
                    liveViewModel.updateCurrentLive(block = SetPartnerWallAction(position))
                } else {
                    // Stop the partner wall
                    liveViewModel.thumbnail.value = null
                    liveViewModel.updateCurrentLive(block = ResetPartnerWallAction)
                }
            }
        }

        // Read after the adapter and layout manager are set, so the scroll below has a layout
        // manager to act on.
        val currentPartnerWall = liveViewModel.getCurrentLive().liveDetails.currentPartnerWall
        if (currentPartnerWall != null) {
            if (currentPartnerWall > 0) {
                // Brings the active wall into view when the dialog opens.
                binding?.recyclerView?.layoutManager?.scrollToPosition(currentPartnerWall)
            } else {
                Logger.default.warn("Partnerwall position index is negative.")
            }
        }
    }
}
