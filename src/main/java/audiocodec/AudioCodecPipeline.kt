package audiocodec

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaFormat
import androidx.activity.q_2
import androidx.lifecycle.r
import arrays.ShortArrays
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.a0_2
import ly.img.android.pesdk.utils.f0_2
import ly.img.android.pesdk.utils.i_2
import ly.img.android.pesdk.utils.v_2
import xr.AudioFormatConfig

/**
 * This class hold all needed variables and thread to encode a source audio.
 */
class AudioCodecPipeline(
    /** The state handler. */
    val stateHandler: StateHandler,
    /** The global muxer where all tracks writen to */
    val sink: MediaMuxerWrapper,
    /** The codec and its format to encode with. */
    val source: AudioFormatConfig,
    val startUs: Long,
    val endUs: Long
) {

    // STATES
    /** end of stream reached, no more source left to use */
    var inputDone = false
    /** Stop was requested but not yet happened */
    var stopRequested = false
    /** stop request happened for decoder and a the last buffer stored can be consumed */
    @Volatile
    var decoderStopping = false
    /** decoder has no more source to process */
    @Volatile
    var decoderFinished: Boolean = false

    // CODEC ==========================

    /** presentation time up to which the decoder feeds the input */
    var position: Long = 0L
    /** muxer track index */
    var trackIndex: Int = -1
    /** Buffer data of the read encoded frame. */
    val bufferInfo = MediaCodec.BufferInfo()
    /** read sampleRate */
    val sampleRate: Int
    /** read channelCount */
    val channelCount: Int
    /** reusable pcm data buffer. */
    val pcmBuffer = i_2<ShortArray>()

    /** must go after [source] */
    val outputBuffers = OutputBufferCompat(source)
    /** Keeps the compat classes for the input buffers. */
    val inputBuffers by lazy { InputBufferCompat(source) }

    // READING PCM DATA

    /** current position to read from */
    var readPosition: Long
    /**
     * Shared with DecoderLoop, which takes it for its second feed attempt.
     */
    val lock = ReentrantLock()

    val decoderThread: a0_2<f0_2>

    // WRITING PCM DATA

    /** Source of the PCM data to encode. */
    val pcmData: AudioCompositionPCMData
    /**  muxer time to the current written data */
    var lastPresentationUs: Long

    /**
     * A thread that writes the encoded data into the [sink].
     */
    val encoderThread: a0_2<f0_2>

    init {
        val format = source.format
        sampleRate = q_2.j(format, MediaFormat.KEY_SAMPLE_RATE, 44100)
        channelCount = q_2.j(format, MediaFormat.KEY_CHANNEL_COUNT, 2)
        q_2.j(format, MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_STEREO)

        readPosition = v_2.c_2.a(startUs, sampleRate)
        decoderThread = a0_2 { f0_2("Decoder ${System.nanoTime()}", DecoderLoop(this)) }
        pcmData = AudioCompositionPCMData(stateHandler, false)
        encoderThread = a0_2 { f0_2("Encoder ${System.nanoTime()}", EncoderLoop(this)) }

        // The sink holds this pipeline from here on. Every property except lastPresentationUs is
        // already set at this point.
        sink.tracks.add(this)
        lastPresentationUs = startUs
    }

    companion object {
        @JvmStatic
        fun feedInputBuffer(pipeline: AudioCodecPipeline, targetPresentationTimeUs: Long): Boolean = with(pipeline) {
            if (!inputDone) {
                try {
                    val inputBufferIndex = source.codec.dequeueInputBuffer(500000) // 0.5 seconds timeout
                    if (inputBufferIndex >= 0) {
                        // If there is no input buffer at this index, nothing is queued, and the
                        // result depends only on the unchanged lastPresentationUs.
                        inputBuffers[inputBufferIndex]
                            ?.order(AudioSource.PCM_BYTE_ORDER)
                            ?.asShortBuffer()
                            ?.let { buffer ->
                                buffer.clear()
                                val maxSize = buffer.capacity()

                                // reuse the last pcm array if it has the same size, else replace it
                                val bufferState = pcmBuffer.b
                                // The previous array is reused only when its length equals the
                                // buffer capacity. For example, with a capacity of 4096 shorts, a
                                // 4096 array is reset and reused. An array of any other length
                                // goes to owner.a and is replaced by a new one.
                                bufferState.b = pcmBuffer.c?.let { it.size == maxSize } ?: false
                                val owner = bufferState.a
                                if (bufferState.b) {
                                    owner.c?.let { ShortArrays.reset(it) }
                                }
                                var pcmArray = owner.c
                                if (pcmArray == null || !bufferState.b) {
                                    if (pcmArray != null) {
                                        owner.a(pcmArray)
                                    }
                                    pcmArray = ShortArray(maxSize)
                                    owner.c = pcmArray
                                }
                                val samples = pcmArray as ShortArray
                                // readData returns the position for the next read, and the
                                // timestamp below is derived from it.
                                readPosition = pcmData.readData(samples, readPosition, sampleRate, channelCount)

                                buffer.put(samples)
                                buffer.position(0)

                                val presentationTimeUs = v_2.c_2.b(readPosition, sampleRate)

                                // Once the read position maps to endUs or later, this buffer
                                // carries the end-of-stream flag.
                                val flags = if (presentationTimeUs >= endUs) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                                // The size is in bytes, two per short sample: 4096 samples give
                                // 8192 bytes.
                                val size = samples.size shl 1
                                // The queued timestamp comes from the previous buffer's
                                // presentation time taken relative to startUs, not from the time
                                // just computed.
                                val inputTimeUs =
                                    r.t(lastPresentationUs - startUs, TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS)

                                source.codec.queueInputBuffer(inputBufferIndex, 0, size, inputTimeUs, flags)
                                // This advances only after queueInputBuffer returns. A throw
                                // leaves it unchanged.
                                lastPresentationUs = presentationTimeUs
                            }
                    }
                } catch (e: Exception) {
                    // Errors are printed and swallowed, so the caller still gets a result from the
                    // position check below.
                    e.printStackTrace()
                }
                // True means the caller should keep feeding, because the last presentation time is
                // still before the target. After inputDone this is always false.
                lastPresentationUs < targetPresentationTimeUs
            } else {
                false
            }
        }
    }
}
