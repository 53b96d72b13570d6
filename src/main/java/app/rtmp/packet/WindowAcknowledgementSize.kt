/*
 * Carries the RTMP window acknowledgement size as a single big-endian 32-bit payload. Callers set
 * the size and header timestamp through the constructor when sending, while readPayload overwrites
 * the size when parsing.
 */
package app.rtmp.packet

import app.util2.DensityUtils
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream

class WindowAcknowledgementSize(var acknowledgementWindowSize: Int = 0, timeStamp: Int = 0) : RtmpPacket(RtmpHeader(RtmpHeader.ChunkType.TYPE_0_FULL, 2)) {
    init {
        header().timeStamp = timeStamp
    }

    override fun getPayloadSize(): Int {
        return 4
    }

    override fun getMessageType(): RtmpHeader.MessageType {
        return RtmpHeader.MessageType.WINDOW_ACKNOWLEDGEMENT_SIZE
    }

    override fun readPayload(stream: InputStream) {
        // Mirrors serializePayload: a single 32-bit value.
        acknowledgementWindowSize = DataInputStream(stream).readInt()
    }

    override fun serializePayload(): ByteArray {
        val baos = ByteArrayOutputStream()
        // DataOutputStream writes straight into baos without buffering, so all four bytes are
        // there before toByteArray with no flush.
        DataOutputStream(baos).writeInt(acknowledgementWindowSize)
        return baos.toByteArray()
    }

    override fun toString(): String = "WindowAcknowledgementSize(acknowledgementWindowSize=$acknowledgementWindowSize)"
}
