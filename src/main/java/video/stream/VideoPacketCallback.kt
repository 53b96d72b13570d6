package video.stream

import app.media.flv.FlvPacket

/**
 * Receives the FLV video tags that the H.264 packetizer builds.
 */
interface VideoPacketCallback {
    fun onVideoPacket(packet: FlvPacket)
}
