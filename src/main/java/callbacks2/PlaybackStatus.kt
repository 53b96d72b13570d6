package callbacks2

import com.google.android.exoplayer2.PlaybackParameters

/**
 * A player's state as handed to player listeners: whether it plays when ready, its playback state and its speed.
 */
class PlaybackStatus(
    val playWhenReady: Boolean,
    val playbackState: Int,
    val playbackParameters: PlaybackParameters
)
