/*
 * Sets the Json builder options: lenient parsing, unknown keys ignored, NaN and Infinity allowed,
 * array polymorphism, defaults encoded and null properties omitted.
 */
package uj

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : Function1<JsonBuilder, Unit> {
    override fun invoke(data: JsonBuilder) {
        data.isLenient = true
        data.ignoreUnknownKeys = true
        data.allowSpecialFloatingPointValues = true
        data.useArrayPolymorphism = true
        data.encodeDefaults = true
        data.explicitNulls = false
    }
}
