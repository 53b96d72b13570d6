package app.studio.ui

import android.view.View

/**
 * Every member is abstract, so an implementer must handle each event, even ones it ignores.
 */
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

    // Stream state is a plain Int here, unlike the StreamState that StudioView.showSettings takes.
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

    fun setViewModel(viewModel: ScoreboardOverlayView)
    fun setQuality(quality: Int)
}
