/*
 * Holds a double as the Value with type code 6. It reads and writes the value as eight big-endian
 * bytes of its IEEE 754 bit pattern.
 */
package values

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class DoubleValue(var value: Double = 0.0) : Value() {

	override val size: Int
		get() = 8

	override val typeCode: Int
		get() = 6

	@Throws(IOException::class)
	override fun read(stream: InputStream) {
		val buffer = ByteArray(8)
		java.io.DataInputStream(stream).readFully(buffer)
		value = java.lang.Double.longBitsToDouble(ByteBuffer.wrap(buffer).long)
	}

	@Throws(IOException::class)
	override fun write(stream: ByteArrayOutputStream) {
		// Raw bits keep NaN payloads unchanged; for example, 1.0 is written as 3F F0 00 00 00 00
		// 00 00.
		stream.write(ByteBuffer.allocate(8).putLong(java.lang.Double.doubleToRawLongBits(value)).array())
	}
}
