/*
 * Common interface for live destinations, each naming its Platforms value; resolveUrl and stop
 * suspend and may throw LiveRepositoryException.
 */
package app.live.repository

import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException

interface LiveSource {
    fun getPlatform(): Platforms

    @Throws(LiveRepositoryException::class)
    suspend fun resolveUrl(live: Live): String

    fun start()

    @Throws(LiveRepositoryException::class)
    suspend fun stop(): Boolean
}
