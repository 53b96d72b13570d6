/*
 * Shows the STAYLIVE setup screen. When logged out it shows a sign-in group; when logged in it
 * shows a group with logout and a button that leads to platform selection. onCreateView inflates
 * the layout by hand, checks each required child view and builds StayLiveSetupBinding from the
 * views it keeps. onViewCreated wires the buttons, observes isLoggedIn to swap the two groups, and
 * then asks the view model to check the login state.
 */
package com.velvetro.swishLive.ui.staylivesetup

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
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import auth.Auth0LoginHelper
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.binding.StayLiveSetupBinding
import extensions.setVisible
import app.live.viewmodel.checkLoggedIn
import app.nav.Navigator
import app.nav.StayLivePlatformSelectionDestination
import app.ui.staylive.StayLiveClickListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import app.live.viewmodel.StayLiveViewModel2

/**
 * A simple [Fragment] subclass.
 */
class StayLiveSetupFragment : PortraitFragment() {

	val viewModel: StayLiveViewModel2 by activityViewModels()
	val auth0LoginHelper = Auth0LoginHelper
	private val platform = Platforms.STAYLIVE
	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
	 */
	private var binding: StayLiveSetupBinding? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		val view = inflater.inflate(R.layout.fragment_staylive_setup, container, false)
		// Look up every required child view; the first missing one is reported by its ID
		var id = R.id.goToSelectBroadcastButton
		// id is updated before each lookup, so when the chain stops it still holds the view that
		// was missing. The guideline, loggedInTextView and platformLogo are only checked and are
		// not stored in the binding.
		val goToSelectBroadcastButton = ViewBindings.findChildViewById<Button>(view, id)
		if (goToSelectBroadcastButton != null) {
			id = R.id.guideline
			if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
				id = R.id.loggedGroup
				val loggedGroup = ViewBindings.findChildViewById<Group>(view, id)
				if (loggedGroup != null) {
					id = R.id.loggedInTextView
					if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
						id = R.id.logoutTextView
						val logoutTextView = ViewBindings.findChildViewById<Button>(view, id)
						if (logoutTextView != null) {
							id = R.id.platformLogo
							if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
								id = R.id.signInButton
								val signInButton = ViewBindings.findChildViewById<Button>(view, id)
								if (signInButton != null) {
									id = R.id.signInGroup
									val signInGroup = ViewBindings.findChildViewById<Group>(view, id)
									if (signInGroup != null) {
										// The layout's root must be a ConstraintLayout, or this
										// cast throws ClassCastException.
										val root = view as ConstraintLayout
										binding = StayLiveSetupBinding(
											root,
											goToSelectBroadcastButton,
											loggedGroup,
											logoutTextView,
											signInButton,
											signInGroup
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
		// Reached only when a lookup returned null. For example, if signInButton is absent, id
		// still holds R.id.signInButton and the message ends with its resource name,
		// id/signInButton.
		throw NullPointerException(
			"Missing required view with ID: " + view.resources.getResourceName(id)
		)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		activity?.title = platform.value
		binding?.goToSelectBroadcastButton?.setOnClickListener {
			// Navigation goes through the NavController that hosts this fragment.
			Navigator.navigate(findNavController(), StayLivePlatformSelectionDestination)
		}

		binding?.logoutTextView?.setOnClickListener {
			viewModel.logout()
		}

		binding?.signInButton?.setOnClickListener(StayLiveClickListener(0, this))

		viewModel.isLoggedIn.observe(viewLifecycleOwner) {
			// Comparing with true treats a null value as logged out, so the sign-in group shows
			// until a value arrives.
			val isLoggedIn = (it == true)

			// When true, loggedGroup is shown and signInGroup hidden. Sign-in sets true and logout
			// sets false, so each tap shows the other group.
			if (isLoggedIn) {
				binding?.signInGroup?.setVisible(false)
				binding?.loggedGroup?.setVisible(true)
			} else {
				binding?.loggedGroup?.setVisible(false)
				binding?.signInGroup?.setVisible(true)
			}
		}

		// Launched in the view's lifecycleScope, so it is cancelled with the view and runs again
		// each time the view is recreated.
		viewLifecycleOwner.lifecycleScope.launch { viewModel.checkLoggedIn() }
	}
}
