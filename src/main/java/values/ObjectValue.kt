/*
 * Holds named properties keyed by StringValue as the Value with type code 11. The module-internal
 * constructor starts with an insertion-ordered empty map.
 */
package values

import java.io.ByteArrayOutputStream
import java.io.InputStream

open class ObjectValue : Value {

	val properties: HashMap<StringValue, Value>

	constructor(properties: HashMap<StringValue, Value>) {
		this.properties = properties
	}

	internal constructor() {
		properties = LinkedHashMap()
	}

	/**
	 * StringValue defines no equals, so the lookup compares key text while scanning in map order.
	 * It returns the first match, or null if none matches.
	 */
	fun getProperty(name: String): Value? {
		for ((key, value) in properties) {
			if (key.value == name) {
				return value
			}
		}

		return null
	}

	override val size: Int
		get() = TODO("Not yet implemented")

	override val typeCode: Int
		get() = 11

	override fun read(stream: InputStream) {
		TODO("Not yet implemented")
	}

	override fun write(stream: ByteArrayOutputStream) {
		TODO("Not yet implemented")
	}

}
