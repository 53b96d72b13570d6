/*
 * Wraps an encoded FLV video packet as an RTMP VIDEO message: the constructor copies stream id,
 * timestamp and length into the header, and serializePayload returns flvPacket's buffer unchanged.
 */
package app.rtmp.packet

import app.media.flv.FlvPacket
import java.io.InputStream

class VideoPacket(val flvPacket: FlvPacket, streamId: Int) : RtmpPacket(RtmpHeader(RtmpHeader.ChunkType.TYPE_0_FULL, 6)) {
    init {
        header().messageStreamId = streamId
        header().timeStamp = flvPacket.timeStamp.toInt()
        header().length = flvPacket.length
    }

    override fun getPayloadSize(): Int {
        return flvPacket.length
    }

    override fun getMessageType(): RtmpHeader.MessageType {
        return RtmpHeader.MessageType.VIDEO
    }

    /**
     * Consumes nothing; incoming bytes are not parsed into flvPacket.
     */
    override fun readPayload(stream: InputStream) {
    }

    override fun serializePayload(): ByteArray {
        return flvPacket.buffer
    }

    override fun toString(): String {
        return "Video, size: ${flvPacket.length}"
    }
}
