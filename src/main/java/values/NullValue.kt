package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Type code 4; no payload, so size is 0 and no bytes move.
 */
class NullValue : Value() {

	override val size: Int
		get() = 0

	override val typeCode: Int
		get() = 4

	override fun read(stream: InputStream) {
		// nothing to do here
	}

	override fun write(stream: ByteArrayOutputStream) {
		// nothing to do here
	}

}
