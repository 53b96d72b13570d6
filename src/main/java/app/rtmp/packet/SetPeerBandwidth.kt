/*
 * Holds the RTMP set-peer-bandwidth control message, built with a TYPE_0_FULL header on 2: a
 * five-byte payload of a big-endian 32-bit window size followed by one type byte. serializePayload
 * and readPayload mirror each other, so any layout change must update both and getPayloadSize.
 */
package app.rtmp.packet

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream

class SetPeerBandwidth : RtmpPacket(RtmpHeader(RtmpHeader.ChunkType.TYPE_0_FULL, 2)) {
    var acknowledgementWindowSize: Int = 0
    var type: BandwidthType = BandwidthType.DYNAMIC

    override fun getPayloadSize(): Int {
        // Four bytes of window size plus one type byte.
        return 5
    }

    override fun getMessageType(): RtmpHeader.MessageType {
        return RtmpHeader.MessageType.SET_PEER_BANDWIDTH
    }

    /**
     * Reads the 32-bit window size and then one type byte. An unknown type byte throws IOException
     * and does not fall back to DYNAMIC.
     */
    override fun readPayload(stream: InputStream) {
        acknowledgementWindowSize = DataInputStream(stream).readInt()

        val bandwidthType = stream.read().toByte()
        type = BandwidthType.values().firstOrNull { it.value == bandwidthType } ?: throw IOException("Unknown bandwidth type: $bandwidthType")
    }

    override fun serializePayload(): ByteArray {
        val bos = ByteArrayOutputStream()

        DataOutputStream(bos).writeInt(acknowledgementWindowSize)
        // write keeps only the low eight bits, so a negative type value still round-trips.
        bos.write(type.value.toInt())

        return bos.toByteArray()
    }

    override fun toString(): String = "SetPeerBandwidth(acknowledgementWindowSize=$acknowledgementWindowSize, type=$type)"
}
