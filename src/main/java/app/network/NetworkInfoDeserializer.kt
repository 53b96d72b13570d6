/*
 * Parses serialized NetworkInfo text, returning null instead of throwing when parsing fails.
 */
package app.network

import com.google.gson.JsonParseException
import logging.InternalLogger
import model.NetworkInfo
import serialization.Deserializer
import java.util.Locale

class NetworkInfoDeserializer(
    val internalLogger: InternalLogger
) : Deserializer<NetworkInfo> {

    override fun deserialize(model: String): NetworkInfo? {
        return try {
            // Only JsonParseException and IllegalStateException are caught and logged together
            // with the raw input. Any other exception reaches the caller.
            NetworkInfo.fromJson(model)
        } catch (e: JsonParseException) {
            internalLogger.error(
                String.format(
                    Locale.US,
                    ERROR_DESERIALIZE_EVENT,
                    model
                ),
                e
            )
            null
        } catch (e: IllegalStateException) {
            internalLogger.error(
                String.format(
                    Locale.US,
                    ERROR_DESERIALIZE_EVENT,
                    model
                ),
                e
            )
            null
        }
    }

    companion object {
        /**
         * %s receives the whole input string.
         */
        const val ERROR_DESERIALIZE_EVENT =
            "Error while trying to deserialize the serialized NetworkInfo: %s"
    }
}
