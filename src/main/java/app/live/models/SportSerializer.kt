package app.live.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import scoring.ScoringRule
import scoring.Sport

/**
 * Sport is encoded as one plain string: its value when writing, ScoringRule.fromValue when
 * reading.
 */
object SportSerializer : KSerializer<Sport> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("sport", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Sport {
        val sport = decoder.decodeString()
        return ScoringRule.fromValue(sport)
    }

    override fun serialize(encoder: Encoder, value: Sport) {
        encoder.encodeString(value.value)
    }
}
