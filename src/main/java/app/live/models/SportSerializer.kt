/*
 * Converts ScoringRule values to and from a single string for kotlinx serialization.
 */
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
 * The rule is encoded as one plain string: its value when writing, Sport.Parser.fromValue when
 * reading.
 */
object SportSerializer : KSerializer<ScoringRule> {
    /**
     * The STRING primitive kind makes formats such as JSON expect a bare string rather than an
     * object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("sport", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ScoringRule {
        val sport = decoder.decodeString()
        // Unknown strings are handled entirely by fromValue; nothing is checked here.
        return Sport.Parser.fromValue(sport)
    }

    override fun serialize(encoder: Encoder, value: ScoringRule) {
        encoder.encodeString(value.value)
    }
}
