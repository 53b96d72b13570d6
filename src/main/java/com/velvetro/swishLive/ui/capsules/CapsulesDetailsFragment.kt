package com.velvetro.swishLive.ui.capsules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.login.device.CapsulesObserver
import app.nav.CapsulesPlayerDestination
import app.nav.DialogHelper
import app.nav.Navigator
import app.ui.actions.CapsuleListAdapter
import app.ui.binding.TextRecyclerBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import java.io.File

/**
 * This fragment shows a list of capsules that have been created.
 */
class CapsulesDetailsFragment : PortraitFragment() {

    // Directory holding the capsule files, kept in the arguments so that a page the system recreates lists it again.
    var directoryPath: String
        get() = arguments?.getString("directoryPath") ?: ""
        set(value) { arguments = bundleOf("directoryPath" to value) }

    // Adapter used to link the capsule list to the RecyclerView.
    lateinit var capsulesDetailsAdapter: CapsuleListAdapter

    // Binding for the views.
    var binding: TextRecyclerBinding? = null

    // LiveData to hold the list of files to be displayed.
    val filesLiveData = MutableLiveData<ArrayList<File>>()

    // SwipeToDeleteCallback instance for handling swipe to delete functionality.
    val swipeToDeleteCallback = SwipeToDeleteCallback()

    /**
     * Called when the fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // If context is null here, the lateinit adapter stays unset and any later read of it
        // throws.
        super.onCreate(savedInstanceState)
        // Initialize the adapter with the context and an item click listener
        context?.let { context ->
            capsulesDetailsAdapter = CapsuleListAdapter(context) { item ->
                // Navigate to the player screen when an item is clicked.
                val navigationDataBundle = bundleOf("fileUrl" to item.absolutePath)
                // The key "fileUrl" must match the one CapsulesPlayerFragment reads from its
                // arguments.
                Navigator.navigate(findNavController(), CapsulesPlayerDestination, navigationDataBundle)
            }
        }
        // Observe the list of files.
        filesLiveData.observe(this, CapsulesObserver(this))
    }

    /**
     * Inflates the fragment view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_clips_details, container, false)
        // Bind the required views; fail if one of them is missing.
        var missingId = R.id.emptyClips
        // missingId always names the lookup in progress, so the exception reports the first view
        // not found.
        val emptyClips = ViewBindings.findChildViewById<TextView>(view, R.id.emptyClips)
        if (emptyClips != null) {
            missingId = R.id.recyclerViewCapsules
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewCapsules)
            if (recyclerView != null) {
                // The layout root must be a ConstraintLayout, or this cast throws.
                val layout = view as ConstraintLayout
                binding = TextRecyclerBinding(layout, emptyClips, recyclerView)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Called when the view hierarchy associated with the fragment is being removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is cleared to stop holding destroyed
        // views.
        binding = null
    }

    /**
     * Called when the view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Publish the current list of files.
        filesLiveData.value = listCapsuleFiles
    }

    /**
     * Gets the list of files in the directory, newest first.
     */
    val listCapsuleFiles: ArrayList<File>?
        get() = File(directoryPath).listFiles()?.also { capsuleList ->
            if (capsuleList.size > 1) {
                // Sorted newest first: the comparator puts the larger lastModified first, so files
                // stamped 200 and 100 come out as 200, 100. The sort is skipped for zero or one
                // file. A missing directory makes listFiles return null, so the whole property is
                // null.
                capsuleList.sortWith(ModifiedTimeComparator())
            }
        }?.let { ArrayList(it.toList()) }

    // SwipeToDeleteCallback class handles the swipe to delete functionality.
    inner class SwipeToDeleteCallback : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Drag directions are 0, so rows are never reordered; only left and right swipes reach
            // onSwiped.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val message = getString(R.string.clips_delete_dialog)
            DialogHelper.showConfirmDialog(this@CapsulesDetailsFragment, getString(R.string.capsules_process_cancel_title), message, R.string.common_ok, R.string.common_cancel,
                    {
                        // Delete the file from the directory when the user confirms.
                        filesLiveData.value?.also {
                            // The row is dropped only after delete() reports success. The list is
                            // then replaced with a fresh directory listing so adapter positions
                            // match what is on disk.
                            if (it[viewHolder.adapterPosition].delete()) {
                                it.removeAt(viewHolder.adapterPosition)
                                // Refresh the list of files after deletion.
                                filesLiveData.value = listCapsuleFiles
                                Toast.makeText(context, getString(R.string.clips_deleted), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, getString(R.string.clips_deleted_error), Toast.LENGTH_SHORT).show()
                            }
                        }
                    },
                    {
                        // Cancel keeps the file. ItemTouchHelper has already slid the row away, so
                        // redrawing the list brings it back.
                        capsulesDetailsAdapter.notifyDataSetChanged()
                    }
            )
        }

    }

    // Comparator to sort files based on last modified time.
    class ModifiedTimeComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            return o2.lastModified().compareTo(o1.lastModified())
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
