/*
 * Wraps a String, empty by default, as the Value with type code 7; ObjectValue uses these as
 * property keys.
 */
package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

class StringValue(val value: String = "") : Value() {

	override val size: Int
		get() = TODO("Not yet implemented")

	override val typeCode: Int
		get() = 7

	override fun read(stream: InputStream) {
		TODO("Not yet implemented")
	}

	override fun write(stream: ByteArrayOutputStream) {
		TODO("Not yet implemented")
	}
}
