package com.velvetro.swishLive.ui.capsules

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.actions.PlayerPreparedListener
import app.ui.binding.FragmentPlayCapsulesBinding
import logging.Logger
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.LandscapeFragment

/**
 * This fragment plays the video file provided by file URL after clicking in capsules list.
 */
class CapsulesPlayerFragment : LandscapeFragment() {

    // Media controller to control video playback.
    var mediaController: MediaController? = null

    // Binding for the views.
    var binding: FragmentPlayCapsulesBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_play_capsules, container, false)
        // Bind the required views; fail if one of them is missing.
        var missingId = R.id.progressBarCapsules
        // missingId tracks the lookup in progress, so the exception names the first missing view:
        // progressBarCapsules, then videoView.
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBarCapsules)
        if (progressBar != null) {
            missingId = R.id.videoView
            val videoView = ViewBindings.findChildViewById<VideoView>(view, R.id.videoView)
            if (videoView != null) {
                // The layout root must be a ConstraintLayout, or this cast throws.
                val layout = view as ConstraintLayout
                binding = FragmentPlayCapsulesBinding(layout, progressBar, videoView)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment outlives its view, so it holds no destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity?)?.supportActionBar?.hide()
        // Show the progress bar while the video is being prepared.
        binding?.progressBar?.visibility = View.VISIBLE
        // Prepare the video player and get the file URL to play.
        viewPlayer(arguments?.getString("fileUrl"))
                ?: Logger.error("Can't get File URL to play.")
    }

    /**
     * Prepares the video player with the given file URL and plays the video.
     * @return the VideoView playing the file, or null if nothing could be played.
     */
    private fun viewPlayer(fileUrl: String?): VideoView? {
        // A null fileUrl, or a missing binding, yields null, which makes onViewCreated log an
        // error.
        return fileUrl?.let { url ->
            // Initialize the media controller if it's not already initialized.
            if (mediaController == null) {
                // Created once and reused on later calls. It is anchored to the VideoView only if
                // the binding exists at that moment.
                mediaController = MediaController(context).apply {
                    binding?.videoView?.also { setAnchorView(it) }
                }
            }
            binding?.videoView?.apply {
                setMediaController(mediaController)
                setVideoURI(Uri.parse(url))
                requestFocus()
                start()
                // Set the OnPreparedListener for the video player.
                setOnPreparedListener(PlayerPreparedListener(this@CapsulesPlayerFragment))
            }
        }
    }

    companion object {
        const val DEFAULT_PLAYBACK_POSITION = 0
    }
}
