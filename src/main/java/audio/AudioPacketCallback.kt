/*
 * Single-method callback through which a producer hands over each FlvPacket.
 */
package audio

import app.media.flv.FlvPacket

interface AudioPacketCallback {
    fun onPacket(buffer: FlvPacket)
}
