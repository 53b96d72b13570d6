/*
 * Value pair carried by user control messages: a data word and a buffer length, compared and
 * hashed on both fields; UserControlMessage uses -1 in bufferLength for an event that has none.
 */
package app.rtmp

class Event(val data: Int, val bufferLength: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event) return false

        if (data != other.data) return false
        if (bufferLength != other.bufferLength) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + bufferLength.hashCode()
        return result
    }

    override fun toString(): String {
        return "Event(data=$data, bufferLength=$bufferLength)"
    }
}
