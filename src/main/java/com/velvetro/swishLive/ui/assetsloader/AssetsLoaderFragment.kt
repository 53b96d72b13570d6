/*
 * Shows the asset loading screen: it binds its views by hand, fetches the user, and once the user
 * arrives loads overlay assets into the activity-scoped InlayViewModel. Three view models shared
 * with the activity hold the state, and the launched jobs run in their scopes rather than the
 * fragment's. Each failure path (no network, a user fetch error) and an upload starting go through
 * refreshOverlay. refreshOverlay may set a default logo and then hands work to the UI thread.
 */
package com.velvetro.swishLive.ui.assetsloader

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.support.ClickDispatcher
import android.net.ConnectivityManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import h2.TaskDispatcher
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.SuccessResult
import app.live.viewmodel.InlayAssetsLoader
import app.live.viewmodel.UserFetchJob
import app.live.viewmodel.InlayViewModel
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UserViewModel
import app.ui.binding.ProgressImageTextBinding

class AssetsLoaderFragment : PortraitFragment() {

        companion object {
            const val DEFAULT_INDEX = 0
        }

        var binding: ProgressImageTextBinding? = null

        private val loaderViewModel: UserViewModel by activityViewModels()

        private val assetsViewModel: InlayViewModel by activityViewModels()
        private val sessionViewModel: LiveViewModel by activityViewModels()

        /**
         * Looks up each required child in a fixed order and throws on the first one absent, naming
         * it. For example, a layout without nextButton fails with the nextButton resource name
         * even though the first two views were found.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.fragment_assetsloader, container, false)
            // id of the view being looked up, reported when it is missing
            var missingId = R.id.checkMarkImageView
            val checkMarkImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.checkMarkImageView)
            if (checkMarkImageView != null) {
                missingId = R.id.loadingTextView
                val loadingTextView = ViewBindings.findChildViewById<TextView>(view, R.id.loadingTextView)
                if (loadingTextView != null) {
                    missingId = R.id.nextButton
                    val nextButton = ViewBindings.findChildViewById<Button>(view, R.id.nextButton)
                    if (nextButton != null) {
                        missingId = R.id.progressBar
                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                        if (progressBar != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            binding = ProgressImageTextBinding(root, checkMarkImageView, loadingTextView, nextButton, progressBar)
                            return root
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

            super.onViewCreated(view, savedInstanceState)
            activity?.setTitle(getString(R.string.assets_loading_title))
            binding?.actionButton?.setOnClickListener(ClickDispatcher(0, this))
            // Assets are cleared on every view creation, because the activity-scoped view model
            // outlives this fragment's view.
            assetsViewModel.clearAssets()
            loaderViewModel.userResult.observe(viewLifecycleOwner) { result ->
                if (result is SuccessResult) {
                    // A success with null data is ignored, so nothing loads and no dialog appears.
                    val user = result.data ?: return@observe
                    // The load runs in the view model's scope, so it keeps going if this
                    // fragment's view is destroyed.
                    assetsViewModel.viewModelScope.launch { InlayAssetsLoader(user, assetsViewModel).load(this) }
                } else if (result is ErrorResult) {
                    refreshOverlay()
                    DialogHelper.showErrorDialogWithDefaults(message = "Error ${result.message}", fragment = this)
                }
            }
            assetsViewModel.isUploading.observe(viewLifecycleOwner) { loading ->
                if (loading == true) {
                    refreshOverlay()
                }
            }

            // check network and fetch user information
            val context = context
            // A null context skips the check and goes on to fetch. A missing ConnectivityManager
            // or no active network makes the comparison with true fail, so the error path runs.
            if (context != null && context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected != true) {
                refreshOverlay()
                val text = getString(R.string.common_internet_error)
                DialogHelper.showErrorDialogWithDefaults(message = text, fragment = this)
            } else {
                loaderViewModel.viewModelScope.launch { UserFetchJob(loaderViewModel).run() }
            }
        }

        fun refreshOverlay() {
            val user = loaderViewModel.getUser()

            // The logo is set only when stopRequested is true and the user is absent or its
            // overlay flag is true or null. For example, withSwishliveOverlay = false never sets
            // it.
            if ((user == null || user.withSwishliveOverlay != false) && sessionViewModel.stopRequested) {
                assetsViewModel.defaultLogo = BitmapFactory.decodeResource(this.resources, R.drawable.live_bodet)
            }

            activity?.runOnUiThread(TaskDispatcher(4, this))
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Dropping the binding releases the views once they are destroyed; the binding?. calls
            // elsewhere then do nothing.
            binding = null
        }

    }
