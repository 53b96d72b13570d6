package app.youtube

import app.nav.Result

/**
 * Credential lookup by event id, implemented by MyTVChainAPI's HTTP call.
 */
interface MyTVChainCredentialsApi {
    suspend fun fetchCredentials(eventId: String): Result<SwishCodeProviderResult>
}
