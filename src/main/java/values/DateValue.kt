/*
 * Declares the Value kind with type code 5, constructible only inside its module. Size, read and
 * write are the members every Value supplies.
 */
package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

class DateValue internal constructor() : Value() {


	override val size: Int
		get() = TODO("Not yet implemented")

	override val typeCode: Int
		get() = 5

	override fun read(stream: InputStream) {
		TODO("Not yet implemented")
	}

	override fun write(stream: ByteArrayOutputStream) {
		TODO("Not yet implemented")
	}
}
