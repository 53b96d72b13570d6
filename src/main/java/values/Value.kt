/*
 * Base for typed values: each reports a type code and a size, and reads or writes its payload on
 * streams.
 */
package values

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

abstract class Value {
	abstract val typeCode: Int

	abstract val size: Int

	@Throws(IOException::class)
	internal abstract fun read(stream: InputStream)

	@Throws(IOException::class)
	internal abstract fun write(stream: ByteArrayOutputStream)
}
