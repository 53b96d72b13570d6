/*
 * Plays the PCM audio of an AudioDataSource through a streaming AudioTrack on its own decoder
 * thread, and follows play, pause, stop, mute and app foreground changes. play() lazily starts the
 * thread under startLock. stop() resets the thread, which ends the loop and releases the track,
 * and then releases the source. Each pass of the loop reads the shared flags and picks a sample
 * index, either from the VideoState preview time or from a pending seek, and then hands one buffer
 * to playAudioAt. The instance registers with the state handler when it is built and unregisters
 * in finalize() and release().
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Process
import android.util.Log

import app.state.StateHandlerSetter

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.math.roundToLong

import buffer.clear

import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.AudioDataSource
import ly.img.android.pesdk.utils.DecoderLoop
import ly.img.android.pesdk.utils.DecoderThread
import ly.img.android.pesdk.utils.ResettableLazy
import ly.img.android.pesdk.utils.TimeToSamples

import gate.DecodeGate

class AudioSourcePlayer(override var stateHandler: StateHandler, private var audioSource: AudioDataSource? = null,
                        private val usePreviewTime: Boolean = false, private val listenToGlobalMuteState: Boolean = false) : StateHandlerSetter {
    private val trimSettings by lazy { stateHandler.getState(TrimSettings::class.java) }
    private val videoPlayState by lazy { stateHandler.getState(VideoState::class.java) }
    private var isPlaying = false
    private var isStopped = false

    /**
     * When listening to the global mute state, reading the mute flag here resolves trimSettings
     * during construction, so the state handler must then already hold TrimSettings.
     */
    private var isMuted = listenToGlobalMuteState && trimSettings.isMuted()
    private var appIsInForeground = true
    private var recentlyPlayedIndex = -1L
    private var lastPreviewTime = -1L

    /**
     * Runs on the decoder thread at urgent audio priority. A pass only plays when the app is in
     * the foreground, the player is unmuted and playing, and VideoState.autoPlay is off. The track
     * is flushed and released once loop.running turns false.
     */
    private val audioDecoderRunnable: Function1<DecoderLoop, Unit> = lambda@{ loop ->
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        val audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM)
        while (loop.running) {
            if (appIsInForeground && !isMuted && isPlaying() && !videoPlayState.autoPlay) {
                var index = currentIndex
                if (usePreviewTime) {
                    val time = videoPlayState.getTime()
                    val audioTime = TimeToSamples.samplesToTime(index, SAMPLE_RATE)
                    // If the video time has not moved since the last pass, the index falls back to
                    // lastPlayedIndex. playAudioAt then skips reading and writes the cleared
                    // buffer, which is silence. If the audio time has drifted more than bufferTime
                    // from the video time, the index is resynced.
                    if (time == lastPreviewTime) {
                        index = lastPlayedIndex
                    } else if (audioTime < time - bufferTime || audioTime > time + bufferTime) {
                        // Correct time
                        index = TimeToSamples.timeToSamples(videoPlayState.getTime(), SAMPLE_RATE)
                        Log.i("audio-play", "Correct time shifted index ${TimeToSamples.timeToSamples(videoPlayState.getTime(), SAMPLE_RATE)} $currentIndex")
                    }
                    lastPreviewTime = time
                } else if (seekTime >= 0) {
                    index = TimeToSamples.timeToSamples(seekTime, SAMPLE_RATE)
                    seekTime = -1
                }

                if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) audioTrack.play()
                if (recentlyPlayedIndex != index) {
                    currentIndex = playAudioAt(audioTrack, index)
                }
            }
            // While waiting is set, the loop sleeps on its monitor for at most 1000 ms, so flag
            // changes are picked up within a second even without a notify.
            synchronized(loop.monitor) {
                if (loop.running && loop.waiting) {
                    try {
                        (loop.monitor as java.lang.Object).wait(1000L)
                    } catch (ignore: InterruptedException) {
                    }
                }
            }
        }
        audioTrack.flush()
        audioTrack.release()
    }
    /**
     * Written by caller threads and read by the decoder thread. The value -1 means no seek is
     * pending.
     */
    @Volatile
    private var seekTime: Long = -1L

    private var currentIndex = 0L

    /**
     * Returns the index at which the next pass should start. Without a read, the end index is
     * start plus shorts/2 stereo frames: a 4096-short buffer gives start + 2048. The buffer is
     * written to the track even when nothing was read.
     */
    private fun playAudioAt(audioTrack: AudioTrack, startIndex: Long = Long.MAX_VALUE): Long {
        try {
            sourceSampleBuffer.clear()
            var endIndex = startIndex + sourceSampleBuffer.size / 2
            val audioSource = audioSource
            if (audioSource != null && lastPlayedIndex != startIndex) {
                endIndex = audioSource.readData(sourceSampleBuffer, startIndex, SAMPLE_RATE, CHANNEL_COUNT)
                lastPlayedIndex = startIndex
            }
            audioTrack.write(sourceSampleBuffer, 0, sourceSampleBuffer.size)
            return endIndex
        } catch (e: Exception) {
            e.printStackTrace()
            return startIndex
        }
    }

    /**
     * A fair lock, so that concurrent play() calls create only one decoder thread.
     */
    private val startLock = ReentrantLock(true)

    private val doDecodeAndPlay = DecodeGate(!isMuted && appIsInForeground && isPlaying)

    fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    fun finalize() {
        stateHandler.unregister(this)
    }

    fun getAudioSource() = audioSource

    fun isPlaying() = isPlaying

    fun isStopped() = isStopped

    fun onAppPause() {
        setAppIsInForeground(false)
    }

    fun onAppResume() {
        setAppIsInForeground(true)
    }

    fun onAppStop() {
        stop()
    }

    fun onMuteChange() {
        if (listenToGlobalMuteState) {
            setMuted(trimSettings.isMuted())
        }
    }

    private fun setAppIsInForeground(value: Boolean) {
        appIsInForeground = value
        updateShouldDecodeAndPlay()
    }

    /**
     * On reset the kill function stops the loop and wakes the thread so that it can leave its wait
     * and release the track. The next play() then builds a new thread.
     */
    private var decoderThread: ResettableLazy<DecoderThread> = ResettableLazy(init = {
        DecoderThread("AudioSourceMixPlayer decoder", audioDecoderRunnable).also { it.start() }
    }, killFunction = {
            doDecodeAndPlay.setEnabled(true)
            it.loop.running = false
            it.wakeUp()
        })

    private var lastPlayedIndex = -1L

    fun pause() {
        isStopped = false
        setPlaying(false)
    }

    fun play() {
        isStopped = false
        setPlaying(true)
        startLock.withLock {
            decoderThread.value
        }
    }

    fun release() {
        finalize()
        stop()
    }

    /**
     * The seek goes back to 0, so non-preview playback of the new source starts at its beginning.
     */
    fun setAudioSource(audioSource: AudioDataSource?) {
        this.audioSource = audioSource
        seekTime = 0
        updateShouldDecodeAndPlay()
    }

    fun setStopped(isStopped: Boolean) {
        this.isStopped = isStopped
    }

    /**
     * The next start begins at sample 0, and the source is released after the thread is told to
     * end.
     */
    fun stop() {
        seekTime = 0
        setPlaying(false)
        isStopped = true

        decoderThread.reset()

        audioSource?.release()
    }

    private fun setMuted(value: Boolean) {
        isMuted = value
        updateShouldDecodeAndPlay()
    }

    private fun setPlaying(value: Boolean) {
        isPlaying = value
        updateShouldDecodeAndPlay()
    }

    private fun updateShouldDecodeAndPlay() {
        // Unlike the initial gate value, this also requires a source to be set.
        doDecodeAndPlay.setEnabled(!isMuted && appIsInForeground && isPlaying && audioSource != null)
    }

    companion object {
        const val SAMPLE_RATE = 44100
        const val CHANNEL_COUNT = 2
        private val bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT)
        /**
         * The byte count is divided by rate times channels, scaled by 1,000,000, rounded, and then
         * multiplied by 1000. For example, 14144 bytes give 14144e6/88200 ≈ 160362.8, which rounds
         * to 160363 and becomes 160363000.
         */
        private val bufferTime = (bufferSize.toDouble() * 1_000_000.0 / (SAMPLE_RATE * CHANNEL_COUNT).toDouble()).roundToLong() * 1000
    }

    /**
     * AudioTrack reports bytes, and each 16-bit sample is one short, so the byte size is halved.
     */
    private val sourceSampleBuffer = ShortArray(bufferSize / 2 /* byte -> short.size*/)

    init {
        stateHandler.register(this)
    }
}
