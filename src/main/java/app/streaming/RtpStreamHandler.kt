/*
 * Turns encoder output into FLV audio and video packets and hands them to the pipeline's
 * callbacks, while managing the RtpStreamer's settings, retries and reconnects. Audio sends one
 * AAC configuration packet, tracked by audioConfig.paused, then raw frames. Video requires
 * sendSpsAndPps to store the parameter sets first; sendVideo then emits one decoder configuration
 * packet and afterwards length-prefixed NAL payloads. Both send methods drop input until the
 * pipeline reports ready, and both rewrite shared header buffers on every call.
 */
package app.streaming

import android.content.Context
import android.media.MediaCodec
import android.util.Log
import app.media.flv.FlvPacket
import app.media.flv.FlvType
import app.reporting2.ReconnectTask
import audio.AacConfig
import camera.RtpCameraSession
import client.RtpStreamer
import com.pedro.rtplibrary.view.OpenGlView
import app.stream.ConnectChecker
import com.velvetro.swishLive.service.RtpService
import conversion.IntConverter
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import video.stream.H264Packetizer
import video.stream.VideoPacketCallback

class RtpStreamHandler : RtpCameraSession {
    /**
     * Built by either constructor from the listener; every override below reads or updates its
     * config, pipeline, retry counters or executor.
     */
    private val streamer: RtpStreamer
    constructor(view: OpenGlView, listener: ConnectChecker) : super(view) {
        streamer = RtpStreamer(listener)
    }

    constructor (context: Context, listener: ConnectChecker) : super(context) {
        streamer = RtpStreamer(listener)
    }

    override fun sendAudio(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (streamer.config.audioDisabled) {
            return
        }

        val pipeline = streamer.pipeline
        // Frames that arrive before the pipeline is ready are dropped, not queued.
        if (pipeline.ready) {
            val audioConfig = pipeline.audioConfig
            val soundFormat = 10
            // Rates other than 5500, 11025 and 22050 map to 4 before conversion, so the 32000 set
            // by configureAudio takes the default branch.
            val soundRate: Int = IntConverter.toBits(
                when (audioConfig.sampleRate) {
                    5500 -> 1
                    11025 -> 2
                    22050 -> 3
                    else -> 4
                }
            )
            val soundSize: Int = IntConverter.toBits(audioConfig.channelCount)
            val soundType: Int = if (audioConfig.enabled) 1 else 0
            // Packs the fields into one byte: format shifted into the top four bits, rate by two,
            // size by one, type in bit 0.
            val soundInfo: Byte = ((soundFormat shl 4) or (soundRate shl 2) or (soundSize shl 1) or soundType).toByte()

            audioConfig.packetBuffer[0] = soundInfo
            val packet: ByteArray
            // paused decides the branch: while false, the call builds the configuration packet and
            // sets it true; every later call sends frame data. The buffer passed to that
            // configuration call is not copied into any packet.
            if (!audioConfig.paused) {
                val profile: Int =
                    IntConverter.toBits(audioConfig.encoding)
                val channelCount = if (audioConfig.enabled) 2 else 1
                val aacConfig = AacConfig(
                    profile,
                    audioConfig.sampleRate,
                    channelCount
                )
                // Header bytes plus nine: two bytes of AAC configuration and seven ADTS-style
                // bytes written below. Example: a two-byte header buffer gives an 11-byte packet.
                packet = ByteArray(audioConfig.packetBuffer.size + 9)
                // Byte 1 is 0 for the configuration packet and 1 for frame packets.
                audioConfig.packetBuffer[1] = 0
                // AAC decoder configuration info.
                var bytePosition: Int = audioConfig.packetBuffer.size
                var sampleRateIndex = aacConfig.sampleRates.indexOf(audioConfig.sampleRate)
                // Falls back to index 4 when the rate is absent from aacConfig.sampleRates; the
                // ADTS index below uses the same fallback.
                if (sampleRateIndex == -1) {
                    sampleRateIndex = 4
                }
                // The rate index is split: its upper bits follow the profile in this byte, and its
                // lowest bit becomes the top bit of the next byte, ahead of the channel count.
                packet[bytePosition] = ((profile shl 3 or (sampleRateIndex shr 1)).toByte())
                bytePosition++
                packet[bytePosition] = (((sampleRateIndex shl 7) and 0x80)
                        + ((channelCount shl 3) and 0x78)).toByte()
                bytePosition++
                var adtsSampleRateIndex = aacConfig.sampleRates.indexOf(audioConfig.sampleRate)
                if (adtsSampleRateIndex == -1) {
                    adtsSampleRateIndex = 4
                }
                packet[bytePosition] = 0xFF.toByte()
                bytePosition++
                // ADTS syncword
                packet[bytePosition] = 0xF9.toByte()
                bytePosition++
                // ADTS ID set
                packet[bytePosition] = ((profile - 1 shl 6 or (adtsSampleRateIndex shl 2)
                        or (channelCount shr 2)).toByte())
                bytePosition++
                // ADTS Profile then Sample Rate
                packet[bytePosition] = ((channelCount and 3 shl 6 or (packet.size shr 11)).toByte())
                bytePosition++
                // mixed Channel Count and Frame Length
                packet[bytePosition] = ((packet.size and 0x7ff shr 3).toByte())
                bytePosition++
                // Frame Length
                packet[bytePosition] = ((packet.size and 7 shl 5) + 0x1F).toByte()
                bytePosition++
                // + buffer fullness
                packet[bytePosition] = 0xFC.toByte()
                audioConfig.paused = true
            } else {
                audioConfig.packetBuffer[1] = 1
                // Copies size minus offset bytes from the buffer's current position into the
                // packet, just after the header.
                val dataSize = info.size - info.offset
                packet = ByteArray(audioConfig.packetBuffer.size + dataSize)
                buffer[packet, audioConfig.packetBuffer.size, dataSize]
            }

            // The header is copied last so both branches share it, with bytes 0 and 1 already set
            // above.
            System.arraycopy(
                audioConfig.packetBuffer,
                0,
                packet,
                0,
                audioConfig.packetBuffer.size
            )
            // Microseconds to milliseconds: 1,500,000 becomes 1500.
            val packetTime = info.presentationTimeUs / 1000
            val flvPacket = FlvPacket(packet, packetTime, packet.size, FlvType.AUDIO)
            audioConfig.callback.onPacket(flvPacket)
        }
    }

    override fun sendVideo(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (streamer.config.videoDisabled) {
            return
        }
        val pipeline = streamer.pipeline
        if (pipeline.ready) {
            val packetizer = pipeline.videoPacketizer
            // Rewinding makes reads start at the frame's first byte.
            buffer.rewind()
            val dts = info.presentationTimeUs / 1000
            // Bytes 2 to 4 are zeroed on every packet, configuration or frame.
            packetizer.buffer[2] = 0.toByte()
            packetizer.buffer[3] = 0.toByte()
            packetizer.buffer[4] = 0.toByte()
            val callback: VideoPacketCallback = packetizer.videoPacketCallback

            if (!packetizer.configSent) {
                // (1 shl 4) or 7 is 0x17; byte 1 stays 0 for this configuration packet.
                packetizer.buffer[0] = ((1 shl 4 or 7).toByte())
                packetizer.buffer[1] = 0.toByte()
                val sps = packetizer.sps
                val pps = packetizer.pps
                // Until sendSpsAndPps stores both sets, the frame is dropped and configSent stays
                // false, so the next call tries again.
                if (sps == null || pps == null) {
                    Log.e(packetizer.tag, "waiting for a valid sps and pps")
                    return
                }
                val profileIop: Int =
                    packetizer.packetType
                // Eight fixed bytes come before the SPS (version, profile, compatibility, level,
                // two marker bytes, two-byte length) and three before the PPS (count, two-byte
                // length). Example: a 10-byte SPS and 4-byte PPS give 25 body bytes.
                val bodyLen = sps.size + 8 + 3 + pps.size
                val packetLen = packetizer.buffer.size + bodyLen
                val packet = ByteArray(packetLen)
                val body = ByteBuffer.wrap(packet, packetizer.buffer.size, bodyLen)
                body.put(1)
                // Reading sps[1] and sps[3] requires the stored SPS to hold at least four bytes.
                body.put(sps[1])
                body.put(if (profileIop == 1) 0x00 else 0xE0.toByte())
                body.put(sps[3])
                body.put(0xFF.toByte())
                body.put(0xE1.toByte())
                body.putShort(sps.size.toShort())
                body.put(sps)
                body.put(1)
                body.putShort(pps.size.toShort())
                body.put(pps)
                System.arraycopy(packetizer.buffer, 0, packet, 0, packetizer.buffer.size)
                val flvPacket = FlvPacket(packet, dts, packet.size, FlvType.VIDEO)
                callback.onVideoPacket(flvPacket)
                // Set after the callback, so the configuration goes out once; the same call then
                // falls through to the frame branch below.
                packetizer.configSent = true
            }

            if (packetizer.configSent) {
                // Length of the prefix to strip: the start code, or start code + SPS + PPS when the frame repeats them.
                var lengthOffset = 0
                if (buffer.remaining() >= 4) {
                    val sps: ByteArray? = packetizer.sps
                    val pps: ByteArray? = packetizer.pps
                    if (sps != null && pps != null) {
                        // With no start code, too few bytes or missing parameter sets,
                        // lengthOffset stays 0 and the frame is not sent.
                        lengthOffset = H264Packetizer.startCodeLength(buffer)
                        if (lengthOffset != 0) {
                            // Builds a start code of that length, all zero except a final 1; for
                            // length 4 that is 00 00 00 01.
                            val stream: ByteArray = ByteArray(lengthOffset)
                            var index = 0
                            while (index < lengthOffset) {
                                stream[index++] = 0.toByte()
                            }
                            stream[lengthOffset - 1] = 1.toByte()
                            val cache: ByteArray = stream + sps + stream + pps + stream
                            if (buffer.remaining() >= cache.size) {
                                val top = ByteArray(cache.size)
                                // This read advances the buffer position.
                                buffer[top, 0, cache.size]
                                if (Arrays.equals(cache, top)) {
                                    lengthOffset = cache.size
                                }
                            }
                        }
                    }
                }
                if (lengthOffset != 0) {
                    // The rewind undoes the position change from the comparison read, so slicing
                    // counts lengthOffset from the frame's start.
                    buffer.rewind()
                    val sliced = H264Packetizer.sliceNal(lengthOffset, buffer)
                    val payloadLen = sliced.remaining()
                    // Room for the header, a four-byte length at the header's end, and the payload
                    // placed maxStartCodeLength bytes after the header.
                    val packet = ByteArray(packetizer.buffer.size + payloadLen + packetizer.maxStartCodeLength)
                    // The low five bits of the first sliced byte give the NAL unit type.
                    val frameType = sliced[0].toInt() and 0x1F
                    val isRap: Int
                    // Type 5 or flags equal to 1 counts as a key frame (isRap 1, header 0x17).
                    // Other frames use 2 (0x27), except types 7 and 8, which are dropped.
                    if (frameType != 5 && info.flags != 1) {
                        if (frameType == 7 || frameType == 8) {
                            // already sent spsAndPps
                            return
                        }
                        isRap = 2
                    } else {
                        isRap = 1
                    }
                    packetizer.buffer[0] = ((isRap shl 4 or 7).toByte())
                    packetizer.buffer[1] = 1
                    lengthOffset = packetizer.buffer.size
                    // Big-endian length: a payloadLen of 1000 (0x3E8) is written as 00 00 03 E8.
                    packet[lengthOffset] = (payloadLen.ushr(24)).toByte()
                    packet[lengthOffset + 1] = (payloadLen.ushr(16)).toByte()
                    packet[lengthOffset + 2] = (payloadLen.ushr(8)).toByte()
                    packet[lengthOffset + 3] = payloadLen.toByte()
                    sliced.get(packet, packetizer.buffer.size + packetizer.maxStartCodeLength, payloadLen)
                    System.arraycopy(packetizer.buffer, 0, packet, 0, packetizer.buffer.size)
                    val flvPacket = FlvPacket(packet, dts, packet.size, FlvType.VIDEO)
                    callback.onVideoPacket(flvPacket)
                }
            }
        }
    }

    override fun sendSpsAndPps(sps: ByteBuffer, pps: ByteBuffer) {
        Log.i(streamer.tag, "send sps and pps")
        val packetizer = streamer.pipeline.videoPacketizer
        // Each set is sliced and copied into its own array, replacing any earlier pair. sendVideo
        // uses the pair for the configuration packet and for prefix matching.
        val spsPayload = H264Packetizer.sliceNal(-1, sps)
        val ppsPayload: ByteBuffer = H264Packetizer.sliceNal(-1, pps)
        val typed = ByteArray(spsPayload.remaining())
        val stream = ByteArray(ppsPayload.remaining())
        spsPayload[typed, 0, typed.size]
        ppsPayload[stream, 0, stream.size]
        packetizer.sps = typed
        packetizer.pps = stream
    }

    /**
     * Sets the streamer bitrate and the pipeline sample rate to 32000 with two channels; sendAudio
     * reads sampleRate, channelCount and enabled from this config.
     */
    override fun configureAudio() {
        streamer.config.apply {
            audioBitrate = 32000
            audioEnabled = true
        }

        streamer.pipeline.audioConfig.apply {
            sampleRate = 32000
            enabled = true
            channelCount = 2
        }
    }

    override fun connect() {
        // Each attempt uses one retry before closing; shouldRetry returns false once the count
        // reaches 0.
        streamer.retries--
        streamer.close(false)
        // The reconnect runs 5000 ms later on a new single-thread executor, replacing the stored
        // task and executor references.
        streamer.reconnectTask = ReconnectTask(2, null, streamer)
        streamer.executor = Executors.newSingleThreadScheduledExecutor()
        streamer.executor?.schedule(streamer.reconnectTask, 5000, TimeUnit.MILLISECONDS)
    }

    override fun setCredentials(username: String, password: String) {
        streamer.config.apply {
            this.username = username
            this.password = password
        }
    }

    override fun muteAudio() {
        // Clears only the pipeline flag; streamer.config.audioDisabled, which sendAudio checks, is
        // unchanged.
        streamer.pipeline.audioEnabled = false
    }

    override fun resetRetries() {
        // Restores both the limit and the remaining count to 10.
        streamer.maxRetries = 10
        streamer.retries = 10
    }

    override fun shouldRetry(tag: String): Boolean {
        // A tag containing "Endpoint malformed" (case-sensitive) never retries. Otherwise canRetry
        // and a positive count are both needed: after resetRetries and ten connect calls, retries
        // is 0 and this returns false.
        val required = (
                if (tag.contains("Endpoint malformed", false)) {
                    false
                } else {
                    streamer.canRetry
                }
        )
        return required && streamer.retries > 0
    }

    override fun startStreaming(endpoint: String) {
        val config = cameraConfig
        // Rotations of 90 and 270 swap the dimensions: 1280x720 at 90 streams as 720 wide and 1280
        // high.
        if (config.rotation == 90 || config.rotation == 270) {
            streamer.config.apply {
                this.width = config.height
                this.height = config.width
            }
        } else {
            streamer.config.apply {
                this.width = config.width
                this.height = config.height
            }
        }

        streamer.config.apply {
            videoBitrate = config.videoBitrate
            videoDisabled = false
            // Audio follows this session's audioEnabled flag, while video is always switched on.
            audioDisabled = !this@RtpStreamHandler.audioEnabled
        }

        streamer.startSession(endpoint, false)
    }

    override fun stopStreaming() {
        streamer.executor?.apply {
            // The executor is shut down only when a reconnect task exists, cancelling any pending
            // reconnect before the final close.
            streamer.reconnectTask?.let { shutdownNow() }
        }

        streamer.close(true)
    }
}
