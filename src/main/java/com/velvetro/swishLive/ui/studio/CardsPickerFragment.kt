/*
 * Shows a full-screen dialog with red and yellow card buttons for one team and turns a tap into a
 * card update on the shared live view model. onCreateView inflates the layout and checks each
 * required child before building the binding. onViewCreated then tints the cards for one sport and
 * wires the buttons. Each card button hands its action to updateCurrentLive and closes the dialog.
 * Views are reached through null-safe calls because the binding exists only between onCreateView
 * and onDestroyView.
 */
package com.velvetro.swishLive.ui.studio

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.velvetro.swishLive.R
import pickerbindings.CardsPickerBinding
import cards.CardColorProvider
import app.live.models.Team
import app.live.viewmodel.AddRedCardAction
import app.live.viewmodel.YellowCardIncrementer
import app.live.viewmodel.LiveViewModel

/**
 * Dialog for giving a card to the given team. Both card actions are tagged with this team's id.
 * The team is kept in the arguments, so a dialog the system recreates gives the card to it too.
 */
class CardsPickerFragment() : DialogFragment() {
    /**
     * A fragment created through the no-argument constructor has no arguments, so reading team on
     * it fails.
     */
    constructor(team: Team) : this() { arguments = bundleOf("team" to team) }
    /**
     * The team is read from the arguments on every access. requireArguments throws
     * IllegalStateException when no arguments were set, and the cast throws when the "team" entry
     * is absent.
     */
    val team: Team get() = requireArguments().getSerializable("team") as Team

    val viewModel: LiveViewModel by activityViewModels()

    /**
     * The binding is non-null only between onCreateView and onDestroyView, so no view is held
     * after the fragment's view is destroyed.
     */
    private var binding: CardsPickerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cards_picker, container, false)
        // The id of the last child looked up is reported if that child is missing
        var missingId = R.id.TitleTextView
        val titleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.TitleTextView)
        if (titleTextView != null) {
            missingId = R.id.cancelButton
            val cancelButton = ViewBindings.findChildViewById<Button>(view, R.id.cancelButton)
            if (cancelButton != null) {
                missingId = R.id.guideline16
                val guideline16 = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline16)
                if (guideline16 != null) {
                    missingId = R.id.guideline17
                    val guideline17 = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline17)
                    if (guideline17 != null) {
                        missingId = R.id.guideline18
                        val guideline18 = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline18)
                        if (guideline18 != null) {
                            missingId = R.id.guideline19
                            val guideline19 = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline19)
                            if (guideline19 != null) {
                                missingId = R.id.guideline20
                                val guideline20 = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline20)
                                if (guideline20 != null) {
                                    missingId = R.id.redCard
                                    val redCard = ViewBindings.findChildViewById<View>(view, R.id.redCard)
                                    if (redCard != null) {
                                        missingId = R.id.yellowCard
                                        val yellowCard = ViewBindings.findChildViewById<View>(view, R.id.yellowCard)
                                        if (yellowCard != null) {
                                            // The layout root must be a ConstraintLayout, or this
                                            // cast throws ClassCastException.
                                            val root = view as ConstraintLayout
                                            binding = CardsPickerBinding(
                                                root, titleTextView, cancelButton, guideline16, guideline17,
                                                guideline18, guideline19, guideline20, redCard, yellowCard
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
        // Reached only when some lookup returned null. For example, if guideline18 is absent,
        // missingId was last set to guideline18, so its resource name ends up in the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy can be freed, and later
        // binding?. calls then do nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen in both directions each time the dialog
        // starts.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This snapshot may be null, and in that case the layout's own card colors are kept.
        val live = viewModel.currentLive.value

        // Colors are overridden only when the sport id is 1; for other sports the cards keep their
        // layout backgrounds.
        if (live != null && live.sport.id == 1) {
            val styles = CardColorProvider.getCardsColor(live.sport)
            // Each color is applied only when the provider gives one. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            styles.redColor?.let { binding?.redCard?.setBackgroundColor(Color.parseColor(it)) }
            styles.yellowColor?.let { binding?.yellowCard?.setBackgroundColor(Color.parseColor(it)) }
        }
        binding?.cancelButton?.setOnClickListener {
            this@CardsPickerFragment.dismiss()
        }
        binding?.redCard?.setOnClickListener {
            // The live is read again at click time, not taken from the snapshot read in
            // onViewCreated.
            viewModel.updateCurrentLive(null, true, AddRedCardAction(viewModel, viewModel.getCurrentLive().sport, team))
            this@CardsPickerFragment.dismiss()
        }
        binding?.yellowCard?.setOnClickListener {
            // Same flow as the red card, with a YellowCardIncrementer built from this team and the
            // sport read at click time.
            viewModel.updateCurrentLive(null, true, YellowCardIncrementer(viewModel, viewModel.getCurrentLive().sport, team))
            this@CardsPickerFragment.dismiss()
        }
    }
}
