/*
 * Converts a StreamState to and from a single text label so it can be stored as a plain string.
 * serialize picks a label from the state's type, and deserialize maps each label back. The two
 * when blocks must stay paired: every label written must be listed in deserialize. Null and
 * unrecognised labels both decode to null.
 */
package app.live.models

import app.nav.StreamState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LiveStateSerializer : KSerializer<StreamState?> {
    /**
     * A string descriptor makes formats such as JSON hold the state as a bare string rather than
     * an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("liveState", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): StreamState? {
        // Decode the string value
        val value = decoder.decodeString()
        // Convert the string back to StreamState type; unknown values give null
        return when (value) {
            "Initial" -> {
                StreamState.Idle
            }
            "Disconnected" -> {
                StreamState.Cancelled
            }
            "Started" -> {
                // Any text carried by Started is not written, so a decoded Started does not hold
                // the value that was encoded.
                StreamState.Started("")
            }
            "Running" -> {
                // Labels differ from state names: "Running" pairs with Stopped here and in
                // serialize, so changing only one side breaks round trips.
                StreamState.Stopped
            }

            "Starting" -> {
                StreamState.Connecting
            }
            "Stopping" -> {
                StreamState.Paused
            }
            "Stopped" -> {
                StreamState.Finished
            }
            "Exit" -> {
                StreamState.Ready
            }
            "Failed" -> {
                StreamState.Failed("")
            }
            else -> {
                // This branch also catches the text "null" that serialize writes, so a null state
                // comes back as null.
                null
            }
        }
    }

    override fun serialize(
        encoder: Encoder, value: StreamState?
    ) {
        val stateString = when (value) {
            is StreamState.Failed -> "Failed"
            is StreamState.Connecting -> "Starting"
            is StreamState.Finished -> "Stopped"
            is StreamState.Paused -> "Stopping"
            is StreamState.Stopped -> "Running"
            is StreamState.Started -> "Started"
            is StreamState.Idle -> "Initial"
            is StreamState.Cancelled -> "Disconnected"
            is StreamState.Ready -> "Exit"
            // A null or unknown state is written as the text "null"
            else -> "null"
        }
        encoder.encodeString(stateString)
    }
}
