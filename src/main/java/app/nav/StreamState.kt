/*
 * Closed set of stream states; only Started carries a stream URL and only Failed carries a
 * message.
 */
package app.nav

sealed class StreamState {
    object Idle : StreamState()
    object Connecting : StreamState()
    data class Started(val streamUrl: String) : StreamState()
    object Stopped : StreamState()
    object Finished : StreamState()
    object Cancelled : StreamState()
    object Paused : StreamState()
    object Ready : StreamState()
    class Failed(val message: String) : StreamState()
}
