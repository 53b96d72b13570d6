/*
 * Builds the upsell screen. onCreateView inflates the layout, verifies each required child view,
 * and keeps four of them in a TwoButtonsTwoTextsBinding that lives until onDestroyView.
 * onViewCreated then sets texts from UserViewModel.isSubscribed(): subscribers get the paid title
 * and description, a hidden second button and the common_next label, while others keep the
 * layout's texts and get the free-tier next label. Both buttons get their click listeners in
 * either case.
 */
package com.velvetro.swishLive.ui.upsell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.actions.ConfigClickListener
import app.ui.binding.TwoButtonsTwoTextsBinding
import listeners.UpsellOffersClickListener
import app.live.viewmodel.UserViewModel

class UpsellFragment : PortraitFragment() {
    companion object {
        const val requestCode = 0
    }
    /**
     * Scoped to the hosting activity, so it is shared with other fragments of that activity.
     */
    val viewModel: UserViewModel by activityViewModels()
    private var binding: TwoButtonsTwoTextsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_upsell, container, false)
        // Look up every required child view; the first one missing is reported by its id
        var missingId = R.id.nextButton
        val nextButton = ViewBindings.findChildViewById<Button>(view, R.id.nextButton)
        if (nextButton != null) {
            missingId = R.id.offersButton
            val offersButton = ViewBindings.findChildViewById<Button>(view, R.id.offersButton)
            if (offersButton != null) {
                missingId = R.id.photoPaiementImageView
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.photoPaiementImageView) != null) {
                    missingId = R.id.upsellDescTextView
                    val upsellDescTextView = ViewBindings.findChildViewById<TextView>(view, R.id.upsellDescTextView)
                    if (upsellDescTextView != null) {
                        missingId = R.id.upsellPaidGroup
                        if (ViewBindings.findChildViewById<Group>(view, R.id.upsellPaidGroup) != null) {
                            missingId = R.id.warningTextView
                            val warningTextView = ViewBindings.findChildViewById<TextView>(view, R.id.warningTextView)
                            if (warningTextView != null) {
                                // The cast requires the layout root to be a ConstraintLayout,
                                // otherwise ClassCastException is thrown.
                                val root = view as ConstraintLayout
                                binding = TwoButtonsTwoTextsBinding(root, nextButton, offersButton, upsellDescTextView, warningTextView)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view whose lookup returned null, because each id is stored
        // just before its lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subscription check is called on the class, not on the viewModel instance held above.
        if (UserViewModel.isSubscribed()){
            // The !! throws if binding is null, and it is set here because onCreateView always
            // sets it or throws before this runs.
            binding!!.secondText.text = getString(R.string.upsell_screen_paid_title)
            binding!!.firstText.text = getString(R.string.upsell_screen_paid_desc)
            // GONE also frees the button's layout space, unlike INVISIBLE.
            binding!!.secondButton.visibility = View.GONE
            binding!!.firstButton.text = getString(R.string.common_next)
        } else {
            binding!!.firstButton.text = getString(R.string.upsell_screen_free_next)
        }

        binding!!.firstButton.setOnClickListener(ConfigClickListener(this, 5))
        // This listener is attached even when the button was hidden above, so it fires only if the
        // button is shown again.
        binding!!.secondButton.setOnClickListener(UpsellOffersClickListener(this, 2))

    }
}
