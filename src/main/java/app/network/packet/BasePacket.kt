/*
 * Base for packets: construction writes size and stream id into the header, plus bodySize, which
 * is still zero at that point.
 */
package app.network.packet

import app.rtmp.packet.RtmpHeader
import app.rtmp.packet.RtmpPacket

abstract class BasePacket(size: Int, streamId: Int, header: RtmpHeader?) :
    RtmpPacket(header) {
    @JvmField
    var bodySize = 0

    init {
        this.header().bodyLength = bodySize
        this.header().size = size
        this.header().streamId = streamId
    }

    final override fun getBodySize(): Int {
        return bodySize
    }
}
