/*
 * Plays a finished clips-mount video whose path arrives in the "fileUrl" argument, and lets the
 * user download, share or close it. onCreateView looks up each required view and builds the
 * binding, throwing if one is absent. onViewCreated then uses that binding to wire the VideoView,
 * a MediaController and the three buttons. The binding lives only between onCreateView and
 * onDestroyView, while the MediaController field outlives it. Closing deletes the file off the
 * main thread, then pops the navigation back stack to the capsules viewer.
 */
package com.velvetro.swishLive.ui.capsules

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import app.ui.actions.ActionClickListener
import app.ui.actions.FragmentClickListener2
import app.ui.actions.VideoPreparedListener
import app.ui.binding.ClipsMountResultBinding
import app.util2.DateFormatUtils
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File

class ClipsMountResultFragment : PortraitFragment() {

    /**
     * Set only in onCreateView and cleared in onDestroyView; every later use goes through ?. so a
     * call after the view is gone does nothing.
     */
    var binding: ClipsMountResultBinding? = null
    /**
     * Kept across view recreations because onDestroyView clears only binding; onViewCreated
     * creates it once, on first need.
     */
    var mediaController: MediaController? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val fragmentResult = inflater.inflate(R.layout.fragment_clips_mount_result, container, false)

        // Bind the required views; the first missing one is reported by its resource name
        var missingId = R.id.closeButton
        // missingId is moved forward before each lookup, so when one fails it already names that
        // view. Example: with closeButton and downloadButton found but no guideline, the throw
        // below reports R.id.guideline.
        val closeButton = ViewBindings.findChildViewById<Button>(fragmentResult, R.id.closeButton)
        if (closeButton != null) {
            missingId = R.id.downloadButton
            val downloadButton = ViewBindings.findChildViewById<Button>(fragmentResult, R.id.downloadButton)
            if (downloadButton != null) {
                missingId = R.id.guideline
                // The guideline is only checked for presence; it is not stored in the binding.
                if (ViewBindings.findChildViewById<Guideline>(fragmentResult, R.id.guideline) != null) {
                    missingId = R.id.progressBarCapsules
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(fragmentResult, R.id.progressBarCapsules)
                    if (progressBar != null) {
                        missingId = R.id.shareButton
                        val shareButton = ViewBindings.findChildViewById<Button>(fragmentResult, R.id.shareButton)
                        if (shareButton != null) {
                            missingId = R.id.videoView
                            val videoView = ViewBindings.findChildViewById<VideoView>(fragmentResult, R.id.videoView)
                            if (videoView != null) {
                                // The cast throws ClassCastException if the layout's root is not a
                                // ConstraintLayout.
                                val layout = fragmentResult as ConstraintLayout
                                this.binding = ClipsMountResultBinding(
                                    layout,
                                    closeButton,
                                    downloadButton,
                                    progressBar,
                                    shareButton,
                                    videoView
                                )
                                return layout
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + fragmentResult.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment stops holding the destroyed view hierarchy.
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            it.setTitle(R.string.clips_mount_title)
        }

        (activity as AppCompatActivity?)?.supportActionBar?.show()

        binding?.progressBar?.let {
            it.visibility = View.VISIBLE
        }

        // Stays null unless both a "fileUrl" argument and the bound VideoView exist; either one
        // missing leads to the log below.
        var videoView: VideoView? = null

        if (arguments != null) {
            arguments?.getString("fileUrl")?.let { fileUrl ->

                if (mediaController == null) {
                    mediaController = MediaController(context)
                }

                binding?.videoView?.let { lVideoView ->
                    lVideoView.setMediaController(mediaController)
                    // The argument string is parsed as a URI here, while the close action treats
                    // the same string as a File path.
                    lVideoView.setVideoURI(Uri.parse(fileUrl))
                    lVideoView.requestFocus()
                    lVideoView.start()
                    lVideoView.setOnPreparedListener(VideoPreparedListener(this, lVideoView))
                    videoView = lVideoView
                }
            }
        }
        if (videoView == null) {
            Logger.e("Can't get File URL to play.")
        }

        binding?.downloadButton?.setOnClickListener(FragmentClickListener2(this, 0))

        binding?.shareButton?.setOnClickListener(ActionClickListener(this, 0))

        // lifecycleScope belongs to the fragment, not its view, so the launched deletion is
        // cancelled only when the fragment itself is destroyed.
        binding?.closeButton?.setOnClickListener {
            lifecycleScope.launch {
                FileCheckAction()
            }
        }
    }

    /**
     * Here "fileUrl" is used as a local file path, deleted inside withContext on Dispatchers.IO. The
     * Boolean from delete() is ignored, so navigation still happens when nothing was deleted.
     */
    private suspend inline fun FileCheckAction() {
        arguments?.getString("fileUrl")?.let {
            val file = File(it)
            withContext(Dispatchers.IO) {
                file.delete()
            }
        }
        // With inclusive false this returns to capsulesViewerFragment and keeps it on the stack;
        // it runs on lifecycleScope's main dispatcher after the IO block returns.
        DateFormatUtils.findNavController(this).popBackStack(R.id.capsulesViewerFragment, false)
    }


}
