package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Type code 1; size is 0 and read and write move no bytes.
 */
class BooleanValue : Value() {

	override val size: Int
		get() = 0

	override val typeCode: Int
		get() = 1

	override fun read(stream: InputStream) {
		// nothing to do here
	}

	override fun write(stream: ByteArrayOutputStream) {
		// nothing to do here
	}

}
