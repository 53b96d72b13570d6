/*
 * Hides the capsules player's progress bar once the MediaPlayer finishes preparing; when the
 * fragment's binding or its progress bar is null, nothing changes.
 */
package app.ui.actions

import android.media.MediaPlayer
import android.view.View
import com.velvetro.swishLive.ui.capsules.CapsulesPlayerFragment

class PlayerPreparedListener(val fragment: CapsulesPlayerFragment) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        val binding = this.fragment.binding
        val progressBar = binding?.progressBar
        if (progressBar != null) {
            progressBar.visibility = View.GONE
        }
    }
}
