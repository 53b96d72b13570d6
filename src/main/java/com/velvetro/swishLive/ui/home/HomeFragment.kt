/*
 * Shows the home screen as three HomeButtonView entries and turns their clicks into navigation.
 * onCreateView inflates and binds the buttons. onViewCreated gives each button its image, texts
 * and click action, then registers a navigation destination listener and a back-press callback,
 * and onDestroyView removes that listener and drops the binding. The stream entry picks its
 * destination from the build flavor and the stored credentials. The local entry first sets the
 * recording mode and preferences and checks free disk space, and the remote entry navigates
 * directly.
 */
package com.velvetro.swishLive.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.ui.binding.HomeButtonsBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import com.velvetro.swishLive.BuildConfig
import formatting.ByteFormatter
import listener.DestinationChangedListener
import logging.Logger
import app.nav.DeviceUtils
import app.nav.DialogHelper
import app.nav.PelraLorDestination
import app.nav.Navigator
import app.nav.PlatformSelectionDestination
import app.nav.PreferenceStore
import app.nav.ElreRixDestination
import app.nav.StayLivePlatformSelectionDestination
import app.nav.StayLiveSetupDestination
import app.live.viewmodel.LiveSourceType
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.LoginStateViewModel as StayLiveViewModel
import app.live.viewmodel.StayLiveViewModel2
import app.live.viewmodel.UserViewModel

open class HomeFragment : PortraitFragment() {

    val mainViewModel: StayLiveViewModel by activityViewModels()
    private val userViewModel: UserViewModel by activityViewModels()
    /**
     * Scoped to the host activity and created lazily on first access, so the mode and state set
     * below stay visible to other screens of the same activity.
     */
    private val recordViewModel: LiveViewModel by activityViewModels()
    private val streamViewModel: StayLiveViewModel2 by activityViewModels()
    /**
     * Valid only between onCreateView and onDestroyView; every access goes through ?. so a call
     * after the view is gone does nothing.
     */
    private var binding: HomeButtonsBinding? = null
    /**
     * Kept so that the exact instance added in onViewCreated can be removed from the NavController
     * in onDestroyView.
     */
    private var destinationChangedListener: DestinationChangedListener? = null

    companion object {

        const val REQUEST_CODE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, since the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Binds the home buttons, failing on the first one missing from the layout
        var missingId = R.id.localButton
        val localButton = ViewBindings.findChildViewById<HomeButtonView>(view, R.id.localButton)
        if (localButton != null) {
            missingId = R.id.remoteButton
            val remoteButton = ViewBindings.findChildViewById<HomeButtonView>(view, R.id.remoteButton)
            if (remoteButton != null) {
                missingId = R.id.streamButton
                val streamButton = ViewBindings.findChildViewById<HomeButtonView>(view, R.id.streamButton)
                if (streamButton != null) {
                    // The root must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException before any binding exists.
                    val layout = view as ConstraintLayout
                    binding = HomeButtonsBinding(layout, localButton, remoteButton, streamButton)
                    return layout
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removal runs before the field is cleared; without it, each recreated view would add one
        // more listener to the same NavController.
        destinationChangedListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        destinationChangedListener = null
        binding = null
    }

    /**
     * Runs after onCreateView has set binding, so the button lookups below are non-null whenever
     * onCreateView returned normally.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.home_title)
        (activity as AppCompatActivity?)?.supportActionBar?.show()

        // Live stream
        binding?.thirdButton?.let { homeButton ->
            homeButton.setData(
                R.drawable.home_live,
                getString(R.string.home_stream_title),
                getString(R.string.home_stream_desc)
            )
            homeButton.setListener {
                // FLAVOR is the product flavor name fixed at build time, so only one branch can
                // run in a given build.
                when (BuildConfig.FLAVOR) {
                    "swish" -> {
                        Navigator.navigate(findNavController(), PlatformSelectionDestination.instance)
                    }
                    "staylive" -> {
                        // With valid stored credentials the setup screen is skipped and platform
                        // selection opens directly.
                        if (streamViewModel.credentialsManager.hasValidCredentials()) {
                            Navigator.navigate(
                                findNavController(),
                                StayLivePlatformSelectionDestination.instance
                            )
                        } else {
                            Navigator.navigate(findNavController(), StayLiveSetupDestination.instance)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
        binding?.firstButton?.let { homeButton ->
            homeButton.setData(
                R.drawable.home_local,
                getString(R.string.home_local_title),
                getString(R.string.home_local_desc)
            )
            homeButton.setListener {
                // Mode and state are assigned before the disk check, so they change even when the
                // click ends at the warning dialog.
                recordViewModel.mode = LiveSourceType.LOCAL
                recordViewModel.state = 2
                // commit() writes synchronously on the calling thread; if getPreferences() returns
                // null, both writes are skipped without error.
                PreferenceStore.getPreferences()?.edit()?.putBoolean(
                    "fullVideoRecordEnabled", true)?.commit()

                PreferenceStore.getPreferences()?.edit()?.putBoolean(
                    "capsulesRecordEnabled", true)?.commit()

                // With too little disk space, only the free storage size is logged and a warning
                // is shown, with no navigation.
                if (!DeviceUtils.hasEnoughDiskSpace(requireContext())) {
                    Logger.instance.log("Disk space insufficient : "+ByteFormatter.format(DeviceUtils.getFreeStorageBytes(requireContext())))

                    DialogHelper.showConfirmDialog(
                        fragment = this,
                        title = getString(R.string.common_disk_space_insufficient),
                        message = this@HomeFragment.getString(R.string.home_free_disk_space_local_warn),
                        cancelable = true
                        )
                } else {
                    Navigator.navigate(findNavController(), ElreRixDestination.SPORT_CHOICE)
                }
            }
        }

        binding?.secondButton?.let { homeButton ->
            homeButton.setData(
                R.drawable.home_remote,
                getString(R.string.home_remote_title),
                getString(R.string.home_remote_desc)
            )
            homeButton.setListener {
                // The remote entry has no precondition and navigates on every click.
                Navigator.navigate(findNavController(), PelraLorDestination.INSTANCE)
            }
        }

        destinationChangedListener = DestinationChangedListener(this)
        // Added anew on every onViewCreated and removed in onDestroyView. The back callback below
        // is tied to viewLifecycleOwner, so it also lives only as long as this view, and while
        // active it finishes the activity instead of popping the back stack.
        findNavController().addOnDestinationChangedListener(destinationChangedListener!!)

        // Add the callback to the fragment's lifecycle
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner /* lifecycle owner */) {
            // Handle the back button event by closing the activity
            activity?.finish()
        }
    }
}
