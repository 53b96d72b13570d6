/*
 * Declares, with no default bodies and no state, the requests a studio screen sends to whatever
 * implements it: stream lifecycle events, preview and camera control, mute and recording, overlay
 * wiring, and scoreboard edits such as points, periods, sets, innings, outs and speakers.
 */
package app.studio.ui

import android.view.View
import app.nav.StreamState

interface StreamControlListener
{
    fun attachPreview(view: View)

    fun onStreamStart()
    fun onStreamStop()
    fun onPause()
    fun onResume2()
    fun onMatchEnd()
    fun onRestart()
    fun onSave()
    fun onShare()

    fun onRetry()

    // Reports state as a plain Int, while showStatus receives a StreamState.
    fun getStreamState(): Int
    fun setStreaming(streaming: Boolean)

    fun setMuted(muted: Boolean)
    fun setRecording(recording: Boolean)
    fun onCardAdded()
    fun onCardRemoved()
    fun onScoreUpdate()
    fun onTimerToggle()
    fun onBitrateChange()
    fun onOrientationChange()
    fun onNetworkChange()
    fun onLineupOpen()
    fun onLineupClose()
    fun onError()
    fun onConnected()
    fun onDisconnected()
    fun onPrepare()
    fun onFinish()
    fun onProgress(progress: Int)
    fun onReconnect()
    fun onCameraSwitch()
    fun onFlashToggle()
    fun onDismiss()

    // Takes a ScoreboardOverlayView despite the parameter name, the same type attachOverlay
    // receives.
    fun setViewModel(viewModel: ScoreboardOverlayView)
    fun setQuality(quality: Int)

    // What the studio screens call: one name for each job of their buttons.
    val scoreType: Int
    fun onStudioReady()
    fun attachOverlay(overlay: ScoreboardOverlayView)
    fun refreshOverlay()
    fun onLiveUpdated()
    fun showStatus(status: StreamState)

    fun startLive()
    fun exitStudio()
    fun switchCamera()
    fun useBackCamera()
    fun backToStudio()
    fun startPreview()
    fun stopPreview()
    fun zoomIn()
    fun zoomOut()
    fun setZoom(value: Int)
    fun toggleMute()

    // Most scoreboard edits come as forward and backward pairs, so each such step has a declared
    // inverse.
    fun incrementScoreA()
    fun decrementScoreA()
    fun incrementScoreB()
    fun decrementScoreB()
    fun nextPeriod()
    fun previousPeriod()
    fun nextSet()
    fun previousSet()
    fun setTieBreakEnabled(enabled: Boolean)
    fun resetDownYards()
    fun toggleTimer()
    fun editTimer()
    fun editScoreboard()
    fun openFullScreen()
    fun openRemoteFullScreen()
    fun openTimeCapsule()

    fun nextInning()
    fun previousInning()
    fun nextTopBottom()
    fun previousTopBottom()
    fun nextOut()
    fun previousOut()
    // Takes an index, so one method toggles whichever field is meant.
    fun toggleField(index: Int)

    fun nextSpeaker()
    fun previousSpeaker()
    fun toggleSpeakers()
}
