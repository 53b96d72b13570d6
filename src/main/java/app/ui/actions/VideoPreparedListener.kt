/*
 * Once the media is prepared, this hides the fragment's progress bar and anchors its media
 * controller to the given video view, skipping each step whose object is null.
 */
package app.ui.actions

import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment

class VideoPreparedListener(val clipsFragment: ClipsMountResultFragment, val videoView: VideoView) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        clipsFragment.binding?.progressBar?.visibility = View.GONE
        clipsFragment.mediaController?.setAnchorView(videoView)
    }
}
