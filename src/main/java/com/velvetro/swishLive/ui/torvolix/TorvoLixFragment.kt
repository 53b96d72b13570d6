/*
 * Runs a YouTube sign-in screen: it shows the signed-in user's channel and, once an access-token
 * check succeeds, moves on to ElreRixDestination. onCreateView binds the layout by hand and throws
 * if a required child view is absent. onViewCreated wires the click listeners and observes two
 * LiveData streams on the activity-scoped YoutubeViewModel. channelsLiveData fills the user card
 * from the first channel, and accessTokenState toggles loading, reports errors and, on success,
 * attaches a new repository and navigates. The binding is cleared in onDestroyView, so every view
 * access goes through safe calls.
 */
package com.velvetro.swishLive.ui.torvolix

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.listeners2.ActionClickListener
import app.ui.listeners2.FragmentClickListener as VisibilityClickListener
import auth.LoginResultCallback
import app.ui.listeners3.FragmentClickListener
import app.ui.listeners3.SetupClickListener
import com.bumptech.glide.Glide
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.google.api.services.youtube.model.Channel
import com.velvetro.swishLive.R
import databinding.YoutubeSetupBinding
import logging.Logger
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.Navigator
import app.nav.Progress
import app.nav.ElreRixDestination
import app.nav.SuccessResult
import androidx.navigation.fragment.findNavController
import app.torvolix.NavigationClickListener
import net.openid.appauth.AuthorizationService
import app.live.repository.YoutubeLiveRepository
import extensions.setVisible
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.SetupYoutubeClientCoroutine
import app.live.viewmodel.UserViewModel
import app.live.viewmodel.YoutubeLogoutCoroutine
import app.live.viewmodel.YoutubeViewModel

/**
 * The suppression covers the cast of SuccessResult data to List<Channel> in the channels observer,
 * which the compiler cannot check.
 */
@Suppress("UNCHECKED_CAST")
class TorvoLixFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; callbacks arriving outside that window
     * touch no views.
     */
    var binding: YoutubeSetupBinding? = null
    /**
     * Scoped to the activity, so these view models and their LiveData values outlive this fragment
     * and are shared with other fragments of the same activity.
     */
    val setupViewModel: YoutubeViewModel by activityViewModels()
    val channelViewModel: LiveViewModel by activityViewModels()
    val accountViewModel: UserViewModel by activityViewModels()
    companion object {
        const val REQUEST_CODE = 0
    }
    /**
     * Sign-in results from the launched activity are handed to LoginResultCallback with this
     * fragment.
     */
    var loginLauncher: ActivityResultLauncher<Intent>? = null
    var authService: AuthorizationService? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AndroidX requires launchers to be registered before the fragment is started, so
        // registration happens here rather than when the login button is clicked.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LoginResultCallback(this))
    }

    /**
     * Leaves only the progress bar visible by passing true to setVisible for it and false for
     * every other control.
     */
    fun showLoading() {
        binding?.progressBar?.setVisible(true)
        binding?.loginButton?.setVisible(false)
        binding?.userDetailsView?.setVisible(false)
        binding?.infoLabel?.setVisible(false)
        binding?.platformLogo?.setVisible(false)
        binding?.upcomingButton?.setVisible(false)
        binding?.validateButton?.setVisible(false)
    }

    /**
     * The validate button is shown in both states. For example, loggedIn = false shows the login
     * button, info label and logo, and hides the user card and the upcoming button.
     */
    fun showContent(loggedIn: Boolean) {
        binding?.progressBar?.setVisible(false)
        binding?.validateButton?.setVisible(true)
        binding?.loginButton?.setVisible(!loggedIn)
        binding?.userDetailsView?.setVisible(loggedIn)
        binding?.upcomingButton?.setVisible(loggedIn)
        binding?.infoLabel?.setVisible(!loggedIn)
        binding?.platformLogo?.setVisible(!loggedIn)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_youtube_setup, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.infoLabel
        val infoLabel = ViewBindings.findChildViewById<TextView>(view, R.id.infoLabel)
        if (infoLabel != null) {
            missingId = R.id.loginButton
            val loginButton = ViewBindings.findChildViewById<Button>(view, R.id.loginButton)
            if (loginButton != null) {
                // Each lookup first stores its own id, so if platform_logo is absent the exception
                // at the end names platform_logo.
                missingId = R.id.platform_logo
                val platformLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.platform_logo)
                if (platformLogo != null) {
                    missingId = R.id.platformName
                    // platformName must exist, but it is not kept in the binding.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.platformName) != null) {
                        missingId = R.id.progressBar
                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                        if (progressBar != null) {
                            missingId = R.id.upcomingButton
                            val upcomingButton = ViewBindings.findChildViewById<Button>(view, R.id.upcomingButton)
                            if (upcomingButton != null) {
                                missingId = R.id.userDetailsView
                                val userDetailsView = ViewBindings.findChildViewById<YoutubeUserDetailView>(view, R.id.userDetailsView)
                                if (userDetailsView != null) {
                                    missingId = R.id.validateButton
                                    val validateButton = ViewBindings.findChildViewById<Button>(view, R.id.validateButton)
                                    if (validateButton != null) {
                                        missingId = R.id.view
                                        val divider = ViewBindings.findChildViewById<View>(view, R.id.view)
                                        if (divider != null) {
                                            // The cast throws ClassCastException if the layout
                                            // root is not a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            binding = YoutubeSetupBinding(
                                                root, infoLabel, loginButton, platformLogo, progressBar,
                                                upcomingButton, userDetailsView, validateButton, divider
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
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed view hierarchy while the fragment instance itself may
        // live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.torvolix_title)
        binding?.validateButton?.setOnClickListener(SetupClickListener(this@TorvoLixFragment, 2))
        binding?.loginButton?.setOnClickListener(FragmentClickListener(this@TorvoLixFragment, 3))

        binding?.userDetailsView?.binding?.cancelAction?.setOnClickListener(ActionClickListener(5, this))
        binding?.userDetailsView?.binding?.visibilityInfo?.setOnClickListener(VisibilityClickListener(5, this))
        binding?.upcomingButton?.setOnClickListener(NavigationClickListener())

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed. Because
        // LiveData replays its latest value, a recreated view receives the last state again.
        setupViewModel.channelsLiveData.observe(viewLifecycleOwner,  Observer {
            when (it) {
                is Progress -> {
                    showLoading()
                }
                is SuccessResult<*> -> {
                    showContent(true)
                    // Only the first channel in the list is used.
                    val channel = (it.data as List<Channel>).firstOrNull()
                    if (channel != null) {
                        // The chosen channel id is stored on the shared view model for later
                        // screens.
                        setupViewModel.currentChannelId = channel.id
                        binding?.userDetailsView?.binding?.thumbnail
                            ?.let { imageView ->
                                val url = channel.snippet?.thumbnails?.default?.url
                                // A channel without a default thumbnail URL leaves the image view
                                // unchanged.
                                if (url != null) {
                                    Glide.with(this@TorvoLixFragment)
                                        .load(url)
                                        .into(imageView)
                                }
                            }

                        binding?.userDetailsView?.binding?.channelTitle?.text = channel.snippet.title
                    } else {
                        // An empty channel list is treated as an error: it is logged and shown,
                        // but the content stays in the signed-in layout set just above.
                        Logger.instance.log("Youtube setup error : channels list is empty")
                        DialogHelper.showErrorDialogWithDefaults(
                            String.format(getString(R.string.common_error), "No channel to display"),
                            this@TorvoLixFragment
                        )
                    }
                }
                is ErrorResult -> {
                    showContent(false)
                    DialogHelper.showErrorDialogWithDefaults(
                        String.format(getString(R.string.common_error), it.message),
                        this@TorvoLixFragment
                    )
                    // Launched in the view model's scope, so the logout continues even if this
                    // fragment's view goes away.
                    setupViewModel.viewModelScope.launch { YoutubeLogoutCoroutine(setupViewModel) }
                }
                else -> {}
            }
        })

        // Handles Progress, ErrorResult and SuccessResult in three separate checks; null and other
        // states fall through without effect.
        setupViewModel.accessTokenState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Progress -> showLoading()
                else -> {}
            }
            when (it) {
                is ErrorResult -> {
                    // The layout after an error depends on the stored token. For example, if
                    // hasValidAccessToken still returns true, the user card stays visible.
                    showContent(setupViewModel.hasValidAccessToken())
                    // orEmpty turns a null message into an empty string, which does not match, so
                    // the generic error dialog is shown instead.
                    if (it.message.orEmpty().contains("The user is not enabled for live streaming")) {
                        DialogHelper.showErrorDialogWithDefaults(
                            getString(R.string.torvolix_stream_disabled), this@TorvoLixFragment
                        )
                    } else {
                        DialogHelper.showErrorDialogWithDefaults(
                            String.format(getString(R.string.common_error), it.message), this@TorvoLixFragment
                        )
                    }
                }
                else -> {}
            }
            // A success whose data is false does nothing; the cast fails if the data is not a
            // Boolean.
            if (it is SuccessResult<*> && it.data as Boolean) {
                showContent(setupViewModel.hasValidAccessToken())
                // Clears the live view model before a fresh YoutubeLiveRepository, built from the
                // three shared view models, is attached.
                channelViewModel.reset()
                channelViewModel.attachRepository(
                    YoutubeLiveRepository(
                        setupViewModel,
                        channelViewModel,
                        accountViewModel
                    )
                )
                val currentContext = context
                // Navigation goes ahead only when a context exists and the active network reports
                // connected; otherwise an internet error dialog is shown.
                if (currentContext != null && currentContext.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true) {
                    // Clearing both shared values stops the replayed success from navigating again
                    // when this fragment's view is recreated.
                    setupViewModel.channelsLiveData.value = null
                    setupViewModel.accessTokenState.value = null
                    Navigator.navigate(findNavController(), ElreRixDestination)
                } else {
                    DialogHelper.showErrorDialogWithDefaults(
                        getString(R.string.common_internet_error),
                        this@TorvoLixFragment
                    )
                }
            }
        })
        // Shows the broadcast visibility chosen in the view model
        when (setupViewModel.maxResults - 1) {
            // For example, maxResults = 1 gives 0 and shows the public label; values outside 1 to
            // 3 leave the text unchanged.
            0 ->  binding?.userDetailsView?.binding?.visibilityInfo?.setText(getString(R.string.torvolix_visibility_info)+" "+getString(R.string.torvolix_public))
            1 -> binding?.userDetailsView?.binding?.visibilityInfo?.setText(getString(R.string.torvolix_visibility_info)+" "+getString(R.string.torvolix_unlisted))
            2 -> binding?.userDetailsView?.binding?.visibilityInfo?.setText(getString(R.string.torvolix_visibility_info)+" "+getString(R.string.torvolix_private))
        }
        // Client setup starts automatically only when a valid access token is already held;
        // otherwise the user must use the login button.
        if (setupViewModel.hasValidAccessToken()) {
            setupViewModel.viewModelScope.launch { SetupYoutubeClientCoroutine(setupViewModel) }
        }
    }

}
