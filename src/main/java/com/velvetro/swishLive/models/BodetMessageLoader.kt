/*
 * Loads the bundled bodet.json asset and decodes it as a list of BodetMessage; a caught
 * JSONException is logged and yields null.
 */
package com.velvetro.swishLive.models

import android.content.Context
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.json.JSONException

object BodetMessageLoader {
    fun load(from: Context): List<BodetMessage>? {
        return try {
            val messageResponse = from.assets.open("bodet.json").bufferedReader().use { it.readText() }
            // Extra keys in the asset that BodetMessage lacks are skipped instead of failing the
            // decode.
            val json = Json { ignoreUnknownKeys = true }
            json.decodeFromString(ListSerializer(BodetMessage.serializer()), messageResponse)
        } catch (e: JSONException) {
            val logger = bw.a_2.a
            logger.j("FeaturesLoader")
            logger.b("Error in loadFeatures : $e")
            null
        }
    }
}
