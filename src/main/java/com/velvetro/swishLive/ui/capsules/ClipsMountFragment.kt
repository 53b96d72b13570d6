/*
 * Lists the entries of the Capsules folder, newest first, in a selectable RecyclerView, and shows
 * the next button only while at least one entry is selected. onViewCreated makes sure the
 * SwishLive folder and its Capsules subfolder exist, reads the folder into the capsuleFiles
 * LiveData, and builds the selection adapter. An observer tied to viewLifecycleOwner turns each
 * value into either the empty message or the populated list. The binding is created in
 * onCreateView and cleared in onDestroyView, and the selection callback also reaches the button
 * through it.
 */
package com.velvetro.swishLive.ui.capsules

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.CapsuleSelectionAdapter
import app.ui.actions.NewestFirstComparator
import app.ui.actions.LiveSetupClickListener
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.editor.EditorResultContract
import app.ui.binding.TextButtonRecyclerBinding
import logging.Logger
import callbacks2.EditorResultHandler
import java.io.File

/**
 * A Fragment to display the Capsules available to be selected
 */
class ClipsMountFragment : PortraitFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; all uses go through ?. so late callbacks
     * are ignored.
     */
    private var binding: TextButtonRecyclerBinding? = null

    /**
     * Assigned only inside the context block of onViewCreated. The observer reads it only after a
     * non-empty value, and that value is set in the same block.
     */
    lateinit var capsulesSelectionAdapter: CapsuleSelectionAdapter

    /**
     * registerForActivityResult has to run before the fragment is created, and a property
     * initializer runs at construction, which meets that.
     */
    val folderPickerLauncher = registerForActivityResult(
        EditorResultContract(),
        EditorResultHandler(this)
    )

    /**
     * Holds null when the Capsules folder could not be listed; the observer treats null the same
     * as an empty list.
     */
    private val capsuleFiles: MutableLiveData<ArrayList<File>> = MutableLiveData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the FragmentManager attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_clips_mount, container, false)
        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.emptyClips
        val emptyClips: TextView? = ViewBindings.findChildViewById<TextView>(view, R.id.emptyClips)
        if (emptyClips != null) {
            missingId = R.id.nextButton
            val nextButton: Button? = ViewBindings.findChildViewById<Button>(view, R.id.nextButton)
            if (nextButton != null) {
                missingId = R.id.recyclerViewCapsules
                val recyclerView: RecyclerView? = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewCapsules)
                if (recyclerView != null) {
                    missingId = R.id.tvCapsuleCreationInfo
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tvCapsuleCreationInfo) != null) {
                        // Assumes the layout's root is a ConstraintLayout; any other root throws
                        // ClassCastException.
                        val root = view as ConstraintLayout
                        binding = TextButtonRecyclerBinding(root, emptyClips, nextButton, recyclerView)
                        return root
                    }
                }
            }
        }
        // Only reached when a lookup returned null; missingId names the first view that was
        // absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // View state
        activity?.setTitle(R.string.clips_mount_title)
        (activity as AppCompatActivity?)?.supportActionBar?.show()

        // Get the files to be displayed
        context?.let { context ->
            val swishlIveFolder = File("${context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/SwishLive")
            val matchFolder = File("${context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/SwishLive/Matchs")
            val capsuleFolder = File("${context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/SwishLive/Capsules")
            // swishLive path
            val finalswishLiveFolder = when {
                // An existing folder is used as is, otherwise mkdir tries to create it; mkdir
                // creates only the last path segment, so a missing parent makes it fail and yields
                // null.
                swishlIveFolder.exists() -> { swishlIveFolder }
                swishlIveFolder.mkdir() -> { swishlIveFolder }
                else -> { null }
            }
            if (finalswishLiveFolder == null) {
                Logger.error("createSwishLiveFolder : Can't create folder.")
            }
            // Capsules path
            val finalCapsuleFolder = if (finalswishLiveFolder != null) {
                when {
                    capsuleFolder.exists() -> {
                        capsuleFolder
                    }
                    capsuleFolder.mkdir() -> {
                        capsuleFolder
                    }
                    else -> {
                        Logger.error("getCapsulesFolderPath : Can't create folder.")
                        null
                    }
                }
            } else {
                null
            }

            // listFiles returns null if the path is not a directory or cannot be read, leaving
            // capsuleFiles null.
            val capsuleFoldersArray = finalCapsuleFolder?.run { File(finalCapsuleFolder.toString()).listFiles() }
            // Zero or one entry needs no ordering, so the sort is skipped.
            if (capsuleFoldersArray != null && capsuleFoldersArray.size > 1) {
                capsuleFoldersArray.sortWith(NewestFirstComparator())
            }

            // A value set before observe is registered is still delivered to the observer once the
            // view lifecycle is started.
            capsuleFiles.value = capsuleFoldersArray?.toCollection(ArrayList())

            // The callback reads the whole selection from the adapter each time, so the button
            // hides as soon as the last entry is deselected and shows again on the first
            // selection.
            capsulesSelectionAdapter = CapsuleSelectionAdapter(context,
                    { _ ->
                        val selectedFiles = capsulesSelectionAdapter.getSelectedFiles()
                        binding?.button?.visibility = if (selectedFiles.isNotEmpty()) View.VISIBLE else View.GONE
                        true
                    })
        }
        // View content
        capsuleFiles.observe(viewLifecycleOwner) { _ ->
            val isEmpty = capsuleFiles.value.isNullOrEmpty()
            // Set the fragment content
            if (isEmpty) {
                // Shown for both a null value and an empty list, with the list left as it was.
                binding?.title?.visibility = View.VISIBLE
                binding?.title?.text = getString(R.string.clips_capsules_empty)
            } else {
                binding?.title?.visibility = View.GONE
                binding?.recyclerView?.let { recyclerView ->
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = capsulesSelectionAdapter
                    capsuleFiles.value?.let {
                        with(capsulesSelectionAdapter) {
                            // The whole list is replaced, so notifyDataSetChanged redraws every
                            // row rather than single items.
                            this.files = it
                            this.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        // Buttons
        binding?.button?.setOnClickListener(LiveSetupClickListener(this, 0))
    }
}
