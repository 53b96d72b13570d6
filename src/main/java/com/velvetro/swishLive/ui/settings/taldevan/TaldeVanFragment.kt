/*
 * Lets the current user upload and manage two kinds of images, partner images and partner walls,
 * each shown in its own horizontal list. The add buttons ask the view model whether the slot has
 * room, then either launch an image cropper or show a limit dialog. Crop results go back to the
 * view model as file paths, and failures go to its error handler. The view model's LiveData lists
 * and scroll positions drive the two adapters, and tapping an item opens a change, delete or
 * cancel dialog. The binding is built by hand in onCreateView and cleared in onDestroyView, so
 * later code reaches views through a nullable reference.
 */
package com.velvetro.swishLive.ui.settings.taldevan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.InlayUploadBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.tasks.SwishConfig
import com.canhub.cropper.CropImageContract
import taldevan.LogoCropOptions
import taldevan.WallCropOptions
import app.nav.DialogHelper
import taldevan.InlayTypeDialogListener
import inlay.InlayUploadAdapter
import taldevan.TaldeVanViewModel
import kotlinx.coroutines.launch
import app.live.viewmodel.ImageSlot
import app.live.viewmodel.UserViewModel

class TaldeVanFragment : PortraitFragment() {

    /**
     * Scoped to the activity, so it shares the same user session as other screens of that
     * activity; only its current user's uuid is read here.
     */
    val sessionViewModel: UserViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so it holds the lists, scroll positions and upload logic for this
     * screen only.
     */
    val taldeVanViewModel: TaldeVanViewModel by viewModels()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created; launching it later from a click is then allowed.
     */
    val logoPickLauncher = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // The path of the cropped file is handed over with the slot, so the view model knows
            // which list the upload belongs to.
            taldeVanViewModel.uploadInlay(ImageSlot.PARTNER_IMAGE, result.getUriFilePath(requireContext()))
        } else {
            taldeVanViewModel.onUploadError(result.error)
        }
    }

    /**
     * Builds the title and message from the slot and formats the configured maximum into the
     * message; for example, if maxPartnerImages() returned 5, the logo message would show 5. Slots
     * other than the two partner ones get an empty title and message.
     */
    fun showLimitReachedDialog(inlayType: ImageSlot) {
        val title = when (inlayType) {
            ImageSlot.PARTNER_IMAGE -> getString(R.string.profile_inlay_upload_logo_limit_reached_title)
            ImageSlot.PARTNER_WALL -> getString(R.string.profile_inlay_upload_wall_limit_reached_title)
            else -> ""
        }
        val message: String = when (inlayType) {
            ImageSlot.PARTNER_IMAGE -> {
                val format = getString(R.string.profile_inlay_upload_logo_limit_reached_message)
                String.format(format, SwishConfig.maxPartnerImages())
            }
            ImageSlot.PARTNER_WALL -> {
                val format = getString(R.string.profile_inlay_upload_wall_limit_reached_message)
                String.format(format, SwishConfig.maxPartnerWalls())
            }
            else -> ""
        }
        DialogHelper.showConfirmDialog(this, title, message)
    }

    val wallPickLauncher = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            taldeVanViewModel.uploadInlay(ImageSlot.PARTNER_WALL, result.getUriFilePath(requireContext()))
        } else {
            taldeVanViewModel.onUploadError(result.error)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, while the view exists.
     */
    var binding: InlayUploadBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_inlay_upload, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.addLogoButton
        // Each lookup that fails leaves the run block through return@run, with missingId still
        // naming that view, and control falls through to the throw. Only when every lookup
        // succeeds does the block return the root.
        run {
            val addLogoButton = ViewBindings.findChildViewById<AppCompatImageButton>(inflate, R.id.addLogoButton)
                ?: return@run
            missingId = R.id.addWallButton
            val addWallButton = ViewBindings.findChildViewById<AppCompatImageButton>(inflate, R.id.addWallButton)
                ?: return@run
            missingId = R.id.logoCardContainer
            // Checked only for presence; the binding keeps just the buttons, headers and recycler
            // views.
            ViewBindings.findChildViewById<CardView>(inflate, R.id.logoCardContainer) ?: return@run
            missingId = R.id.logoContainer
            ViewBindings.findChildViewById<LinearLayoutCompat>(inflate, R.id.logoContainer) ?: return@run
            missingId = R.id.logoFooterText
            ViewBindings.findChildViewById<TextView>(inflate, R.id.logoFooterText) ?: return@run
            missingId = R.id.logoHeaderText
            val logoHeaderText = ViewBindings.findChildViewById<TextView>(inflate, R.id.logoHeaderText)
                ?: return@run
            missingId = R.id.logoRecyclerView
            val logoRecyclerView = ViewBindings.findChildViewById<RecyclerView>(inflate, R.id.logoRecyclerView)
                ?: return@run
            missingId = R.id.titleTextView
            ViewBindings.findChildViewById<TextView>(inflate, R.id.titleTextView) ?: return@run
            missingId = R.id.wallCardContainer
            ViewBindings.findChildViewById<CardView>(inflate, R.id.wallCardContainer) ?: return@run
            missingId = R.id.wallContainer
            ViewBindings.findChildViewById<LinearLayoutCompat>(inflate, R.id.wallContainer) ?: return@run
            missingId = R.id.wallFooterText
            ViewBindings.findChildViewById<TextView>(inflate, R.id.wallFooterText) ?: return@run
            missingId = R.id.wallHeaderText
            val wallHeaderText = ViewBindings.findChildViewById<TextView>(inflate, R.id.wallHeaderText)
                ?: return@run
            missingId = R.id.wallRecyclerView
            val wallRecyclerView = ViewBindings.findChildViewById<RecyclerView>(inflate, R.id.wallRecyclerView)
                ?: return@run
            // Assumes the layout's root is a ConstraintLayout; any other root type fails this
            // cast.
            val root = inflate as ConstraintLayout
            binding = InlayUploadBinding(
                root, addLogoButton, addWallButton, logoHeaderText, logoRecyclerView, wallHeaderText, wallRecyclerView
            )
            return root
        }
        // For example, if logoHeaderText is absent, missingId was set to R.id.logoHeaderText just
        // before its lookup, so the message names that resource.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the old view hierarchy from being held while the fragment
        // itself lives on without a view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each header shows the configured maximum for its slot, the same number used in the limit
        // dialog.
        binding?.logoHeaderText?.text = String.format(
            getString(R.string.profile_inlay_upload_logo_header), SwishConfig.maxPartnerImages()
        )
        binding?.wallHeaderText?.text = String.format(
            getString(R.string.profile_inlay_upload_wall_header), SwishConfig.maxPartnerWalls()
        )

        // The limit is checked before launching the cropper, so a full slot never opens the image
        // picker.
        binding?.addLogoButton?.setOnClickListener {
            if (taldeVanViewModel.canAddInlay(ImageSlot.PARTNER_IMAGE)) {
                logoPickLauncher.launch(LogoCropOptions.contractOptions())
            } else {
                showLimitReachedDialog(ImageSlot.PARTNER_IMAGE)
            }
        }
        binding?.addWallButton?.setOnClickListener {
            if (taldeVanViewModel.canAddInlay(ImageSlot.PARTNER_WALL)) {
                wallPickLauncher.launch(WallCropOptions.contractOptions())
            } else {
                showLimitReachedDialog(ImageSlot.PARTNER_WALL)
            }
        }

        // Copied to a local val so the compiler can smart-cast the mutable property to non-null.
        val binding = this.binding
        if (binding != null) {
            val recyclerView = binding.logoRecyclerView
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Each adapter is tied to one slot, and its click callback passes the tapped item's
            // index to the options dialog.
            recyclerView.adapter = InlayUploadAdapter(ImageSlot.PARTNER_IMAGE) { index ->
                showInlayOptionsDialog(index, ImageSlot.PARTNER_IMAGE)
            }
        }

        val binding2 = this.binding
        if (binding2 != null) {
            val recyclerView2 = binding2.wallRecyclerView
            recyclerView2.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            recyclerView2.adapter = InlayUploadAdapter(ImageSlot.PARTNER_WALL) { index ->
                showInlayOptionsDialog(index, ImageSlot.PARTNER_WALL)
            }
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed and the
        // binding is null. Each update replaces the whole list and redraws every row.
        taldeVanViewModel.logoInlays.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                val adapter = this.binding?.logoRecyclerView?.adapter as InlayUploadAdapter
                adapter.items = list
                adapter.notifyDataSetChanged()
            }
        }
        taldeVanViewModel.wallInlays.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                val adapter = this.binding?.wallRecyclerView?.adapter as InlayUploadAdapter
                adapter.items = list
                adapter.notifyDataSetChanged()
            }
        }
        // Scroll positions come from the view model; a null value is ignored.
        taldeVanViewModel.logoScrollPosition.observe(viewLifecycleOwner) { position ->
            if (position != null) {
                this.binding?.logoRecyclerView?.scrollToPosition(position)
            }
        }
        taldeVanViewModel.wallScrollPosition.observe(viewLifecycleOwner) { position ->
            if (position != null) {
                this.binding?.wallRecyclerView?.scrollToPosition(position)
            }
        }

        // requireNotNull throws IllegalArgumentException if the session has no current user, so
        // the screen needs a loaded user before its view is created.
        val uuid = sessionViewModel.currentUser.value?.uuid
        val viewModel = taldeVanViewModel
        requireNotNull(uuid)
        // Runs in the view model's scope, so loading is tied to the view model's lifetime rather
        // than to this view.
        viewModel.viewModelScope.launch {
            viewModel.loadInlays(uuid)
        }
    }

    /**
     * AlertDialog passes the index of the chosen row to the listener: 0 for change, 1 for delete
     * and 2 for cancel, in the order the options are listed. The listener also receives the item
     * index and slot.
     */
    fun showInlayOptionsDialog(index: Int, inlayType: ImageSlot) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.profile_inlay_upload_modify_dialog_title))
        val options = arrayOf<CharSequence>(
            getString(R.string.profile_inlay_upload_modify_dialog_change),
            getString(R.string.profile_inlay_upload_modify_dialog_delete),
            getString(R.string.common_cancel)
        )
        val listener = InlayTypeDialogListener(this, index, inlayType)
        builder.setItems(options, listener)
        builder.create().show()
    }
}
