/*
 * Specializes ObjectValue with type code 18, starting from an empty LinkedHashMap, which keeps
 * properties in insertion order.
 */
package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

class TypedObjectValue internal constructor() : ObjectValue(LinkedHashMap()) {
	override val size: Int
		get() = TODO("Not yet implemented")

	override val typeCode: Int
		get() = 18

	override fun read(stream: InputStream) {
		TODO("Not yet implemented")
	}

	override fun write(stream: ByteArrayOutputStream) {
		TODO("Not yet implemented")
	}

}
