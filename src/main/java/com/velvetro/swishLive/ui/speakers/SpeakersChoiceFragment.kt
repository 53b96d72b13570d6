/*
 * Shows a dialog where the current live's speakers are listed for editing, with a button that
 * appends blank entries. onCreate reads the "fromStudio" argument, which chooses a no-title dialog
 * style and, in onResume, a full-screen window. onCreateView inflates the layout and builds the
 * binding by hand. onViewCreated then fills a SpeakersAdapter with a copy of the shared
 * LiveViewModel's speaker list and wires the buttons, so the binding must already exist when it
 * runs.
 */
package com.velvetro.swishLive.ui.speakers

import adapter.SpeakersAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Speaker
import app.ui.binding.FabButtonRecyclerBinding
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UserViewModel
import app.ui.listeners3.StudioControlClickListener

class SpeakersChoiceFragment : DialogFragment() {

    lateinit var speakersAdapter: SpeakersAdapter
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    val speakersViewModel: UserViewModel by activityViewModels()
    val liveViewModel: LiveViewModel by activityViewModels()

    /**
     * Stays false when there are no arguments or the key is absent.
     */
    var fromStudio: Boolean = false
    private var binding: FabButtonRecyclerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromStudio = arguments?.getBoolean("fromStudio") ?: false
        if (fromStudio) {
            // Set in onCreate because the style must be chosen before the dialog is built; outside
            // studio mode the default dialog style is kept.
            setStyle(STYLE_NO_TITLE, R.style.ScoreboardEditDialog)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_speaker_choice, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.addSpeakerButton
        val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.addSpeakerButton)
        if (fab != null) {
            missingId = R.id.debugButton
            if (ViewBindings.findChildViewById<Button>(view, R.id.debugButton) != null) {
                missingId = R.id.nextButton
                val button = ViewBindings.findChildViewById<Button>(view, R.id.nextButton)
                if (button != null) {
                    missingId = R.id.speakersRecycler
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.speakersRecycler)
                    if (recyclerView != null) {
                        // Assumes the layout root is a ConstraintLayout; any other root throws
                        // ClassCastException.
                        val root = view as ConstraintLayout
                        binding = FabButtonRecyclerBinding(root, fab, button, recyclerView)
                        return root
                    }
                }
            }
        }
        // For example, if addSpeakerButton exists but debugButton does not, missingId still holds
        // debugButton's id and the message names it. debugButton is only checked for, never stored
        // in the binding.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        if (fromStudio) {
            // Done on resume, once the dialog window exists; with no dialog or window the safe
            // calls skip the resize.
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.speaker_settings_title)
        speakersAdapter = SpeakersAdapter()
        // A null current live or missing business details gives an empty list.
        val speakers =
            liveViewModel.currentLive.value?.businessDetails?.speakers ?: emptyList()
        // toMutableList makes a new list, so edits in the adapter do not change the view model's
        // list.
        speakersAdapter.items = speakers.toMutableList()

        speakersAdapter.notifyItemRangeChanged(0, speakers.size)

        // Guarantees at least one editable row, a blank Speaker, when the live has none.
        if (speakersAdapter.items.isEmpty()) {
            addEmptySpeaker()
        }

        // The non-null assertions hold because onCreateView either set the binding or threw.
        binding!!.button.setOnClickListener(StudioControlClickListener(this, 1))
        binding!!.fab.setOnClickListener { addEmptySpeaker() }
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = speakersAdapter
        }
    }

    fun addEmptySpeaker() {
        val items = speakersAdapter.items
        // Mutates the adapter's own list; the reassignment below hands back the same list.
        items.add(Speaker())
        speakersAdapter.items = items
        // For example, with two speakers the new one makes three and the range covers positions 0
        // to 2.
        speakersAdapter.notifyItemRangeChanged(0, items.size)
    }
}
