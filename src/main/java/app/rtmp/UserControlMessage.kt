/*
 * Reads and writes the body of a user control message: a two-byte big-endian type code, a
 * four-byte data word and, for type 4 only, a four-byte buffer length. parse takes these fields
 * from a stream and rebuilds type, event and bodySize. serialize writes them back and adds the
 * buffer length whenever the event's value is not -1. Type codes are matched and converted through
 * l_2 as it stands.
 */
package app.rtmp

import app.rtmp.packet.BaseMessage
import app.rtmp.packet.ChunkHeader
import app.io.StreamUtils
import androidx.recyclerview.widget.l_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class UserControlMessage : BaseMessage {
    var type: Int
    lateinit var event: Event
    override var bodySize: Int = 0

    constructor() : this(0)

    constructor(i: Int) : this(
        6, Event(
            -1,
            -1
        )
    )

    constructor(type: Int, event: Event) : super(ChunkHeader(1, 2)) {
        this.type = type
        this.event = event
        this.bodySize = 6
    }

    override val messageTypeId: Int
        get() = 4

    @Throws(IOException::class)
    override fun parse(stream: InputStream) {
        // bodySize is reset and then grown as each field is read, so it ends at 6, or at 10 when a
        // buffer length follows.
        this.bodySize = 0

        // Two reads form the type big-endian, so bytes 0x01 and 0x03 give 0x0103; a value with no
        // match in l_2 throws IOException.
        val typeInt = (0xFF and stream.read()) shl 8 or (0xFF and stream.read())
        this.type = l_2._values().firstOrNull { l_2.c(it).toInt() == typeInt }
            ?: throw IOException("unknown user control type: $typeInt")

        this.bodySize += 2
        val data = StreamUtils.readInt(stream)

        this.bodySize += 4
        // Only this type carries a buffer length after the data
        this.event = if (this.type == 4) {
            val bufferLength = StreamUtils.readInt(stream)
            this.bodySize += 4
            Event(data, bufferLength)
        } else {
            Event(data, -1)
        }
    }

    @Throws(IOException::class)
    override fun serialize(): ByteArray {
        val buffer = ByteArrayOutputStream()
        val typeBytes = l_2.c(this.type).toShort()
        buffer.write(typeBytes.toInt() ushr 8)
        buffer.write(typeBytes.toInt())
        StreamUtils.writeInt(buffer, this.event.data)

        if (this.event.bufferLength != -1) {
            StreamUtils.writeInt(buffer, this.event.bufferLength)
        }

        return buffer.toByteArray()
    }

    override fun toString(): String {
        return "UserControl(type=${l_2.f(type)}, event=$event, bodySize=$bodySize)"
    }
}
