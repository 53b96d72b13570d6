package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Type code 3; no payload bytes, so size is 0.
 */
class EndMarkerValue : Value() {

	override val size: Int
		get() = 0

	override val typeCode: Int
		get() = 3

	override fun read(stream: InputStream) {
		// nothing to do here
	}

	override fun write(stream: ByteArrayOutputStream) {
		// nothing to do here
	}
}
