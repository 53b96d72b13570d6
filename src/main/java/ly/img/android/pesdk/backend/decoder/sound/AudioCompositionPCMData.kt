/*
 * Mixes the audio of a video composition into a caller-supplied ShortArray for a given sample
 * position. Each composition part's audio comes from its own AudioSourcePcm, cached per part. An
 * optional audio overlay track is mixed in at the overlay level, or replaces the part audio
 * entirely. Reads and fill-rate queries hold the VideoCompositionSettings lock while walking the
 * part list, and the per-part cache has its own fair lock. release tears down the mix buffer, the
 * overlay decoder and every cached part decoder.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.util.Log
import app.state.StateHandlerSetter
import imagesizes.VideoPart
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.AudioDataSource
import ly.img.android.pesdk.utils.AudioSourcePcm
import ly.img.android.pesdk.utils.ReusableBuffer
import ly.img.android.pesdk.utils.ResettableLazy
import mixer.MixUtils

open class AudioCompositionPCMData constructor(
    override var stateHandler: StateHandler,
    autoPreBuffer: Boolean = false
) : AudioDataSource,
    StateHandlerSetter {

    val videoCompositionSettings: VideoCompositionSettings by lazy {
        stateHandler.getState(VideoCompositionSettings::class.java)
    }

    val audioOverlaySettings: AudioOverlaySettings by lazy {
        stateHandler.getState(AudioOverlaySettings::class.java)
    }
    val trimSettings: TrimSettings by lazy {
        stateHandler.getState(TrimSettings::class.java)
    }

    /**
     * Keyed by the VideoPart object itself. An entry is created on first use in getPcm and lives
     * until clearUnusedPcmCache or release.
     */
    private val pcmCaches = HashMap<Any, AudioSourcePcm>()
    /**
     * Fair lock, so threads waiting for the cache acquire it in arrival order.
     */
    private val cachesLock = ReentrantLock(true)

    // Recreated whenever the audio source of the overlay changes.
    private val audioOverlayPcm = ResettableLazy(
        { this@AudioCompositionPCMData.getAudioOverlay()?.audioSource?.let {
            // Holds null when no overlay is set. An outdated instance is passed to the third
            // lambda and released before the new one is built; unlike part decoders, this one uses
            // the constructor's autoPreBuffer flag.
            AudioSourcePcm(it, autoPreBuffer)}}, { it?.source != this.getAudioOverlay()?.audioSource }, { it?.release() })

    open fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    /**
     * This and the next two helpers convert a part's start time, end time and offset into sample
     * indices at the destination rate.
     */
    private fun firstIndex(source: VideoPart, destinationSampleRate: Int) =
        AudioSourcePcm.TimeToSamples.toSamples(source.startTime, destinationSampleRate)

    private fun lastIndex(source: VideoPart, destinationSampleRate: Int) =
        AudioSourcePcm.TimeToSamples.toSamples(source.endTime, destinationSampleRate)

    private fun indexShiftOf(source: VideoPart, destinationSampleRate: Int) =
        AudioSourcePcm.TimeToSamples.toSamples(source.offset, destinationSampleRate)

    /**
     * getOrPut runs under the lock, so concurrent callers asking for the same part share one
     * decoder instead of creating two.
     */
    private fun getPcm(part: VideoPart): AudioSourcePcm =
        cachesLock.withLock {
            pcmCaches.getOrPut(part) {
                Log.i("audio", "create PCM fetch this " + part.audioSource.fetchMetadata().title)
                AudioSourcePcm(part.audioSource, autoPreBuffer = true)
            }
        }

    fun clearUnusedPcmCache() = cachesLock.withLock {
        // Releases and drops every entry; later reads create new ones.
        pcmCaches.forEach { it.value.release() }
        pcmCaches.clear()
    }

    /**
     * Scratch buffer that each part, and then the overlay, is decoded into before being mixed into
     * the output.
     */
    private var mixBufferCache = ReusableBuffer<ShortArray>()

    fun getAudioOverlay(): AudioTrackAsset? =
        audioOverlaySettings.audioOverlaySettings


    /**
     * Returns the lowest fill rate among the sources still relevant at minIndex. It starts at 1,
     * so with no parts and no overlay it reports 1.
     */
    open fun getBufferFillRate(
        startIndex: Long,
        minIndex: Long,
        destinationSampleRate: Int
    ): Float {
        var fillRate = 1f
        val videoCompositionSettings = videoCompositionSettings
        videoCompositionSettings.lock()
        try {
            val minSampleIndex = AudioSourcePcm.TimeToSamples.toSamples(minIndex, destinationSampleRate)
            videoCompositionSettings.partList.forEach { part ->
                val index = minSampleIndex - indexShiftOf(part, destinationSampleRate)
                val firstIndex =
                    firstIndex(part, destinationSampleRate)
                // Parts whose last sample lies before the position are skipped. Parts not yet
                // reached are queried at their first sample, because of the coerceAtLeast below.
                if (index < lastIndex(part, destinationSampleRate)) {
                    fillRate = fillRate.coerceAtMost(
                        getPcm(part).getBufferFillRate(
                            startIndex,
                            index.coerceAtLeast(firstIndex),
                            destinationSampleRate
                        )
                    )
                }
            }
            // The overlay is queried relative to its own start, clamped to 0 while the position is
            // still before the overlay begins.
            val trimStartNano =
                AudioSourcePcm.TimeToSamples.toSamples(audioOverlaySettings.startInNanoseconds, destinationSampleRate)
            audioOverlayPcm.value?.apply {
                fillRate = fillRate.coerceAtMost(
                    getBufferFillRate(
                        startIndex,
                        (minSampleIndex - trimStartNano).coerceAtLeast(0L),
                        destinationSampleRate
                    )
                )
            }
        } finally {
            videoCompositionSettings.unlock()
        }
        return fillRate
    }

    override fun readData(
        buffer: ShortArray, startIndex: Long,
        destinationSampleRate: Int,
        destinationOutputChannelCount: Int
    ): Long {
        // The level selects the branch. Below 1, parts are mixed with the overlay optionally
        // added; at 1 or above, only the overlay is read.
        val audioLevelSettings = audioOverlaySettings.audioLevelSettings
        val trimOffsetNano = trimSettings.clampedStartTime
        val videoCompositionSettings = videoCompositionSettings
        videoCompositionSettings.lock()
        try {
            val partList = videoCompositionSettings.partList

            if (audioLevelSettings < 1f) {
                // Reuse the mix buffer as long as it has the size of the requested buffer.
                val bufferCache = mixBufferCache
                // The cached buffer is marked invalid when its size differs from the requested
                // buffer, forcing a new allocation below.
                bufferCache.check.isValid = bufferCache.value?.let { it.size == buffer.size } ?: false
                val check = bufferCache.check
                val owner = check.owner
                var mixBuffer = owner.value
                if (mixBuffer == null || !check.isValid) {
                    if (mixBuffer != null) {
                        // The outdated buffer is handed back to the owner before it is replaced.
                        owner.onRelease(mixBuffer)
                    }
                    mixBuffer = ShortArray(buffer.size)
                    check.owner.value = mixBuffer
                }
                val bufferTemp: ShortArray = mixBuffer

                partList.forEach { part ->
                    val firstSampleOfPart = firstIndex(part, destinationSampleRate)
                    val lastSampleInPart = lastIndex(part, destinationSampleRate)
                    // Example: startIndex 1000, shift 200, first sample 500 gives cursor 1300. The
                    // part is read only while the cursor lies within [500, last sample].
                    val partCursor =
                        startIndex - indexShiftOf(part, destinationSampleRate) + firstSampleOfPart

                    if (partCursor >= firstSampleOfPart && partCursor <= lastSampleInPart) {
                        // Read the samples of this part
                        getPcm(part).readData(
                            bufferTemp,
                            partCursor,
                            destinationSampleRate,
                            destinationOutputChannelCount
                        )
                        // Mix the samples of the part into the output buffer
                        MixUtils.mix(buffer, bufferTemp, 0f)
                    }
                }
                // Levels below -1 skip the overlay, so only the part audio is heard.
                if (audioLevelSettings >= -1) {
                    audioOverlayPcm.value?.apply {
                        val audioStart = audioOverlaySettings.startInNanoseconds
                        // The overlay position is shifted back by the trim start, as in the
                        // overlay-only branch below.
                        val audioStartCor = AudioSourcePcm.TimeToSamples.toSamples(audioStart - trimOffsetNano, destinationSampleRate)

                        // Reuses the scratch buffer, overwriting part data that has already been
                        // mixed into the output buffer.
                        readData(bufferTemp, startIndex + audioStartCor, destinationSampleRate, destinationOutputChannelCount)
                        MixUtils.mix(buffer, bufferTemp, audioLevelSettings)
                    }
                }
            } else {
                // The overlay is read straight into the output buffer. Without an overlay, the
                // buffer is left untouched and no parts are read.
                audioOverlayPcm.value?.apply {
                    val audioStart = audioOverlaySettings.startInNanoseconds
                    val audioStartCor = AudioSourcePcm.TimeToSamples.toSamples(audioStart - trimOffsetNano, destinationSampleRate)

                    readData(buffer, startIndex + audioStartCor, destinationSampleRate, destinationOutputChannelCount)
                }
            }

        } finally {
            videoCompositionSettings.unlock()
        }
        // Returns the next frame index. For example, 4096 shorts with 2 channels advances
        // startIndex by 2048.
        return startIndex + buffer.size / destinationOutputChannelCount
    }

    /**
     * Closing performs the same teardown as release.
     */
    override fun close() {
        release()
    }

    /**
     * Returns the mix buffer to its owner, resets the overlay lazy (which releases its decoder),
     * then releases and drops all part decoders.
     */
    override fun release() {
        val bufferCache = mixBufferCache
        val cachedBuffer = bufferCache.value
        if (cachedBuffer != null) {
            bufferCache.onRelease(cachedBuffer)
        }
        bufferCache.value = null
        audioOverlayPcm.reset()

        pcmCaches.forEach { it.value.release() }
        pcmCaches.clear()
    }

}
