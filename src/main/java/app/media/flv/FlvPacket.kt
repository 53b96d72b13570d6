/*
 * A data holder for one FLV packet's bytes, timestamp, length and type, with video as the default
 * type.
 */
package app.media.flv

/**
 * Used as data object.
 */
data class FlvPacket(
        val buffer: ByteArray,
        var timeStamp: Long = 0,
        val length: Int = buffer.size,
        val type: FlvType = FlvType.VIDEO
) {
    constructor() : this(ByteArray(0))
}
