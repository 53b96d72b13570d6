/*
 * A Value with type code 2 and no payload: its size is 0, and it reads and writes nothing.
 */
package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

class UndefinedValue : Value() {
	override val size: Int
		get() = 0

	override val typeCode: Int
		get() = 2

	override fun read(stream: InputStream) {
	}

	override fun write(stream: ByteArrayOutputStream) {
	}
}
