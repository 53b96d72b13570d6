package video.stream

import java.nio.ByteBuffer

class H264Packetizer(
    val videoPacketCallback: VideoPacketCallback
) {
    var sps: ByteArray? = null
    var pps: ByteArray? = null
    val tag = "H264Packet"
    val buffer = ByteArray(5)
    val maxStartCodeLength = 4
    var configSent = false
    val packetType = 1
    companion object {
        /**
         * Returns the NAL unit in the buffer without its start code.
         *
         * @param bufferOrStartCodeLength length of the start code, or -1 to detect it from the buffer
         * @param h264Buffer buffer holding the NAL unit
         */
        @JvmStatic
        fun sliceNal(bufferOrStartCodeLength: Int, h264Buffer: ByteBuffer): ByteBuffer {
            // Passing -1 detects the start code length from the buffer's first bytes.
            val startCodeLength: Int = if (bufferOrStartCodeLength == -1) {
                startCodeLength(h264Buffer)
            } else {
                bufferOrStartCodeLength
            }
            // This moves the caller's buffer position. The slice shares its content from there, so
            // 00 00 00 01 65 … yields a slice starting at the 0x65 byte.
            h264Buffer.position(startCodeLength)
            return h264Buffer.slice()
        }
        @JvmStatic
        fun startCodeLength(h264Buffer: ByteBuffer): Int {
            // Reads by absolute index, ignoring position. Returns 0 when no start code matches, so
            // the whole buffer is kept.
            var startCodeLength = 0
            if (h264Buffer[0].toInt() == 0x00 && h264Buffer[1].toInt() == 0x00 && h264Buffer[2].toInt() == 0x00 && h264Buffer[3].toInt() == 0x01) {
                startCodeLength = 4
            } else if (h264Buffer[0].toInt() == 0x00 && h264Buffer[1].toInt() == 0x00 && h264Buffer[2].toInt() == 0x01) {
                startCodeLength = 3
            }
            return startCodeLength
        }
    }
}
