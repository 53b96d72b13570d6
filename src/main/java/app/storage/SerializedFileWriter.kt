package app.storage

import app.util.c_2
import app.util.h_2
import app.util.j_2
import c5.i_2
import cr.a_2
import java.io.File

/**
 * Serializes elements and appends them to a file
 * provided by the file orchestrator.
 *
 * @param <T> the type of data that we want to store
 */
open class SerializedFileWriter<T : Any>(
    val fileOrchestrator: i_2,
    val serializer: j_2<T>,
    val decoration: h_2,
    handler: e5.c_2,
) : c_2<T> {
    val handler: c5.h_2 = handler

    /**
     * Serializes the element and, if the result is not null,
     * asks the [i_2] for a file with room for the payload and
     * appends the bytes to it, followed by the decoration's
     * separator bytes. When the write succeeds,
     * [onElementWritten] is called.
     *
     * @param element the element to take data from.
     */
    final override fun a(element: T) {
        val formatted = serializer.a(element)
        if (formatted != null) {
            val payload = formatted.toByteArray(a_2.b)
            // Serialization runs outside the lock, so callers can format in parallel. Only
            // choosing the file and appending are serialized.
            synchronized(this) {
                // Only one element is written at a time.
                val file: File? = fileOrchestrator.g(payload.size)
                val isUpdated =
                    file?.let { handler.a(it, true, payload, decoration.a) }
                // Nothing more happens if no file was available or the write failed.
                if (isUpdated == true)
                    // onElementWritten runs while the lock is held, so a slow override holds up
                    // every other writer.
                    onElementWritten(element, payload)
            }
        }
    }

    /**
     * Called when an item is successfully stored to
     * its file. Does nothing by default.
     *
     * @param data the item that was written.
     * @param payloadBytes the bytes that were written to disk.
     */
    open fun onElementWritten(data: T, payloadBytes: ByteArray) {}
}
