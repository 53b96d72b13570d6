/*
 * Describes what a studio screen offers its controller: display of live data, messages and errors,
 * camera, audio and size settings, and access to its OpenGL view and scoreboard overlay. It keeps
 * a single StreamControlListener, which addListener overwrites.
 */
package app.studio.ui

import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.models.Live
import app.nav.StreamState

interface StudioView
{
    fun showSettings(state: StreamState)
    fun showLive(live: Live)
    fun showLiveDetails(live: Live)
    fun showMessage(title: String, message: String?, error: Boolean)
    fun showError()
    fun hideLoading()
    fun release()

    fun setVolume(volume: Int)
    fun setMicEnabled(enabled: Boolean)
    fun setSize(height: Int, width: Int)
    fun setCameraId(id: Int)
    // The default body is empty, as is setPaused's, so implementers may skip both.
    fun setPreviewVisible(visible: Boolean) {}
    fun setTitle(title: String?)
    fun setStreaming(streaming: Boolean)

    fun getOpenGlView(): OpenGlView?
    fun getScoreboardOverlay(): ScoreboardOverlayView?
    fun setPaused(paused: Boolean) {}

    var studioInterface: StreamControlListener
    fun addListener(listener: StreamControlListener) {
        studioInterface = listener
    }
}
