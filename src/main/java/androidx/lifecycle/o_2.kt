package androidx.lifecycle

import kotlinx.serialization.json.Json

/**
 * Helpers the code calls by this name: k() is the app's one Json, which skips the keys a model lacks.
 */
object o_2 {
    private val json = Json { ignoreUnknownKeys = true }

    @JvmStatic
    fun k(): Json = json
}
