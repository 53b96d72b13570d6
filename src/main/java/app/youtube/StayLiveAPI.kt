/*
 * Calls a remote REST service over Fuel with a bearer token to list platforms and to page through
 * a feed of scheduled live streams. Each suspend method runs its request on the IO dispatcher,
 * decodes the JSON body with a nested converter object, and returns a SuccessResult or, after
 * logging a FuelError, an ErrorResult. Building an instance registers logging interceptors on
 * Fuel's shared manager.
 */
package app.youtube

import androidx.lifecycle.o_2
import app.live.models.Platform
import app.live.models.PlatformsEnvelope
import app.live.models.StayLiveAPIFeed
import app.live.models.StayLiveAPIFeedResponse
import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import logging.Logger
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.extensions.authentication
import com.github.kittinunf.fuel.core.interceptors.LogRequestInterceptor
import com.github.kittinunf.fuel.core.interceptors.LogResponseInterceptor
import com.github.kittinunf.fuel.coroutines.awaitObjectResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StayLiveAPI {
    /** The API's host: a setting (a stand-in server's address), Staylive's by default. */
    private val baseUrl = System.getProperty("swishlive.staylive.url") ?: "https://api.staylive.tv"

    init {
        // Log every request and response going through Fuel
        FuelManager.instance.addRequestInterceptor(LogRequestInterceptor)
        FuelManager.instance.addResponseInterceptor(LogResponseInterceptor)
    }

    suspend fun fetchPlatforms(token: String): Result<List<Platform>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                Fuel
                    .get("$baseUrl/platforms")
                    .authentication()
                    .bearer(token)
                    .awaitObjectResponse(PlatformsResponseConverter)
            }
            // The third element is the decoded envelope; a null message gives an empty list
            // instead of failing.
            val platforms = response.third.message?.platforms ?: emptyList()
            SuccessResult(platforms)
        } catch (e: FuelError) {
            // Only a FuelError becomes an ErrorResult; other exceptions reach the caller.
            Logger.error("StayLive fetchChannels error : " + e.message)
            ErrorResult(null, e.message)
        }
    }

    suspend fun fetchScheduledLive(
        token: String,
        channels: String,
        page: Int,
        limit: Int
    ): Result<List<StayLiveAPIFeed>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                // Paging travels in the query and the channel filter in a header, so page 2 with
                // limit 20 requests /livestreams/feed?page=2&limit=20.
                Fuel
                    .get("$baseUrl/livestreams/feed" + "?page=" + page + "&limit=" + limit)
                    .header("x-staylive-channels", channels)
                    .authentication()
                    .bearer(token)
                    .awaitObjectResponse(ScheduleResponseConverter)
            }
            // A non-null message is copied into a new ArrayList, and a null one yields an empty
            // list.
            SuccessResult(response.third.message?.let { ArrayList(it) } ?: emptyList())
        } catch (e: FuelError) {
            // A missing feed means nothing is scheduled
            if (e.response.statusCode == 404) {
                // This check comes before logging, so a 404 is neither logged nor reported as an
                // error.
                return SuccessResult(emptyList())
            }
            Logger.error("StayLive fetchScheduledLive error : " + e.message)
            ErrorResult(null, e.message)
        }
    }

    /**
     * Decodes the platforms body with the serializer generated for PlatformsEnvelope, using the
     * decoder that o_2.k() returns.
     */
    object PlatformsResponseConverter : ResponseDeserializable<PlatformsEnvelope> {
        override fun deserialize(content: String): PlatformsEnvelope =
            o_2.k().decodeFromString(PlatformsEnvelope.serializer(), content)
    }

    /**
     * Same decoding as above, for the scheduled feed envelope.
     */
    object ScheduleResponseConverter : ResponseDeserializable<StayLiveAPIFeedResponse> {
        override fun deserialize(content: String): StayLiveAPIFeedResponse =
            o_2.k().decodeFromString(StayLiveAPIFeedResponse.serializer(), content)
    }
}
