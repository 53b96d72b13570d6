/*
 * Data packet holding a name and a value list, reported as packet type 9 on a header built with
 * arguments 1 and 3; toString prints name, data and body size.
 */
package app.network.packet

import app.rtmp.packet.RtmpHeader
import com.google.android.gms.internal.auth.h_2
import values.StringValue
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class DataPacket : BasePacket(
    0, 0, RtmpHeader(
        1, 3
    )
) {
    val name: String = ""
    val data: ArrayList<Any?> = ArrayList()

    init {
        StringValue("").marker
    }

    override fun getPacketType(): Int {
        return 9
    }

    @Throws(IOException::class)
    override fun readFrom(`in`: InputStream?) {
        // Earlier contents are cleared and bodySize reset before any byte is read.
        data.clear()
        bodySize = 0

        // read command name marker
        StringValue(0)
        // A null stream throws NullPointerException here, and at end of stream read returns -1.
        val marker = `in`!!.read()
        for (type in h_2.`_values$1`()) {
            if (h_2.b(type) == marker) {
                break
            }
        }
        TODO("Not yet implemented")
    }

    @Throws(IOException::class)
    override fun toBytes(): ByteArray {
        val baos = ByteArrayOutputStream()

        // write name
        val nameValue = StringValue(this.name)
        baos.write(h_2.b(7))
        nameValue.write(baos)

        throw NullPointerException()
    }

    override fun toString(): String {
        return "Data(name='$name', data=$data, bodySize=${getBodySize()})"
    }

}
