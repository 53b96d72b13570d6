/*
 * Builds the profile settings screen: it inflates a layout, checks that each needed child view
 * exists, and keeps them in a SettingsViews holder. It then wires each row to a listener, passing
 * the fragment itself so the handler can reach its public view models and views. The view models
 * come from the hosting activity's store, so other fragments of that activity that ask for the
 * same class get the same instances. onCreateView must fill settingsViews before onViewCreated
 * reads it, and onDestroyView clears it along with the destination listener. The build flavor and
 * subscription state decide whether the contact-us and reset-password rows stay visible.
 */
package com.velvetro.swishLive.ui.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.SettingsViews
import com.velvetro.swishLive.BuildConfig
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import androidx.activity.addCallback
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ui.listeners2.ActionClickListener
import app.ui.listeners3.NavigationClickListener
import app.ui.listeners3.SetupClickListener
import app.ui.listeners3.SpeakersDialogClickListener
import app.ui.listeners3.StudioControlClickListener
import app.ui.listeners3.UserSettingsNavListener
import app.live.viewmodel.AuthViewModel
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.LoginStateViewModel as StayLiveViewModel
import app.live.viewmodel.StayLiveViewModel2
import app.live.viewmodel.UserViewModel

class UserSettingsFragment : PortraitFragment() {

    /**
     * Non-null only from a successful onCreateView until onDestroyView, which is why onViewCreated
     * reaches it through a safe call.
     */
    var settingsViews: SettingsViews? = null

    /**
     * Kept so the exact instance registered in onViewCreated can be removed from the nav
     * controller in onDestroyView.
     */
    private var navListener: UserSettingsNavListener? = null

    /**
     * Each lazy uses requireActivity() for store, extras and factory, so the first read must
     * happen while the fragment is attached, and the instance lives as long as the activity rather
     * than this fragment.
     */
    private val userLazy = createViewModelLazy(UserViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    private val authLazy = createViewModelLazy(AuthViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    private val stayLiveLazy = createViewModelLazy(StayLiveViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    private val liveLazy = createViewModelLazy(LiveViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    private val stayLive2Lazy = createViewModelLazy(StayLiveViewModel2::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })

    /**
     * Resolves the view model on first read, not at construction.
     */
    val userViewModel: UserViewModel
        get() = userLazy.value

    /** Read by the screen's handlers in app.ui.listeners2/3. */
    val authViewModel: Lazy<AuthViewModel>
        get() = authLazy
    /**
     * Hands out the Lazy itself, so callers choose when to resolve it; its type is
     * StayLiveViewModel2, while loginStateViewModel below returns the class imported as
     * StayLiveViewModel.
     */
    val stayLiveViewModel: Lazy<StayLiveViewModel2>
        get() = stayLive2Lazy
    val loginStateViewModel: StayLiveViewModel
        get() = stayLiveLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = inflater.inflate(
            R.layout.fragment_profile, container, false
        )

        // Look up every required child view; the last id checked is reported if one is missing
        var missingId = R.id.advancedSettingsTextView
        // Each lookup leaves run through return@run on null, so missingId still holds the id that
        // failed; for example, a missing email view leaves R.id.emailTextView for the error
        // message.
        run {
            val advancedSettingsTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.buildVersionTextView
            val buildVersionTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.contactUsTextView
            val contactUsTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.deleteAccountTextView
            val deleteAccountTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.demoModeTextView
            val demoModeTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.emailTextView
            val emailTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.inlayTextView
            val inlayTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.logoutTextView
            val logoutTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.matchSettingsTextView
            val matchSettingsTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId) ?: return@run
            missingId = R.id.resetPasswordTextView
            val resetPasswordTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.scoreboardSettingsTextView
            val scoreboardSettingsTextView = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.swishliveLogo
            // The logo must exist, but it is not stored in the holder.
            ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@run

            // Assumes the layout's root is a ScrollView; any other root type throws
            // ClassCastException here.
            val scrollView = rootView as ScrollView
            settingsViews = SettingsViews(
                scrollView,
                advancedSettingsTextView,
                buildVersionTextView,
                contactUsTextView,
                deleteAccountTextView,
                demoModeTextView,
                emailTextView,
                inlayTextView,
                logoutTextView,
                matchSettingsTextView,
                progressBar,
                resetPasswordTextView,
                scoreboardSettingsTextView
            )

            // A non-local return out of the inline run lambda, so the throw below is reached only
            // after some return@run.
            return scrollView
        }
        // getResourceName yields the full package:type/entry name of the id that was missing.
        throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        // Removed before super while the nav controller is still reachable; nulling the field
        // keeps a repeated call from trying to remove it again.
        navListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        navListener = null
        super.onDestroyView()
        // Dropped after super so the destroyed view hierarchy is not kept alive by this fragment.
        settingsViews = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        settingsViews?.apply {
            // Falls back to "Unknown" when either the user or its mail is null.
            emailTextView.text = userViewModel.getUser()?.mail ?: "Unknown"

            logoutTextView.setOnClickListener(ActionClickListener(1, this@UserSettingsFragment))

            // Fully qualified because FragmentClickListener exists in both listeners2 and
            // listeners3 with different constructors.
            deleteAccountTextView.setOnClickListener(app.ui.listeners2.FragmentClickListener(1, this@UserSettingsFragment))

            demoModeTextView.setOnClickListener(StudioControlClickListener(this@UserSettingsFragment, 0))

            inlayTextView.setOnClickListener(NavigationClickListener(this@UserSettingsFragment, 0))

            // Contact-us is only offered to subscribed users of the swish and staylive flavors
            if (UserViewModel.isSubscribed()) {
                // Only the literal flavor names "swish" and "staylive" get a click handler; any
                // other flavor hides the row, just as when the user is not subscribed.
                when (BuildConfig.FLAVOR) {
                    "swish",
                    "staylive" -> {
                        contactUsTextView.setOnClickListener {
                            ContactUsFragment.show(requireActivity().supportFragmentManager)
                        }
                    }
                    else -> contactUsTextView.visibility = View.GONE
                }
            } else {
                contactUsTextView.visibility = View.GONE
            }

            // Only the "swish" flavor yields true; "staylive" and every other flavor hide the row.
            val isResetPasswordAvailable = when (BuildConfig.FLAVOR) {
                "swish" -> true
                "staylive" -> false
                else -> false
            }
            if (isResetPasswordAvailable) {
                resetPasswordTextView.setOnClickListener(app.ui.listeners3.FragmentClickListener(this@UserSettingsFragment, 0))
            } else {
                resetPasswordTextView.visibility = View.GONE
            }

            scoreboardSettingsTextView.setOnClickListener(SpeakersDialogClickListener(this@UserSettingsFragment, 0))

            // Uses the same listener type and argument as the scoreboard row.
            matchSettingsTextView.setOnClickListener(SpeakersDialogClickListener(this@UserSettingsFragment, 0))

            advancedSettingsTextView.setOnClickListener(SetupClickListener(this@UserSettingsFragment, 0))

            buildVersionTextView.setText(
                "4.24.2 (204)"
            )
        }

        activity?.apply {
            // The title is set on the host activity, not on the fragment.
            setTitle(this@UserSettingsFragment.getString(R.string.profile_title))
        }

        // Added on every view creation and paired with the removal in onDestroyView, so listeners
        // do not pile up across view recreations.
        navListener = UserSettingsNavListener(this).also {
            findNavController().addOnDestinationChangedListener(it)
        }

        // Handle back button
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Bound to viewLifecycleOwner, so the callback goes away with the view; back closes
            // the whole activity instead of popping the navigation stack.
            activity?.finish()
        }
    }
}
