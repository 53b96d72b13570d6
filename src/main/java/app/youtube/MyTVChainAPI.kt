/*
 * Fetches a stream URL and key for an event over HTTP and returns them as a Result.
 * fetchCredentials moves to the IO dispatcher, sends a Fuel GET request, and suspends until the
 * response callback resumes it with either an ErrorResult with code 2 or a SuccessResult built
 * from the decoded JSON's data object.
 */
package app.youtube

import androidx.lifecycle.o_2
import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import com.github.kittinunf.fuel.httpGet
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Fetches stream credentials from the MyTVChain API.
 */
class MyTVChainAPI : MyTVChainCredentialsApi {
    /**
     * join holds an IO thread until the HTTP response callback has run.
     */
    override suspend fun fetchCredentials(eventId: String): Result<SwishCodeProviderResult> = withContext(Dispatchers.IO) {
        // suspendCoroutine must be resumed once; each branch resumes once, and the catch returns
        // early so the success path cannot resume twice.
        suspendCoroutine { continuation ->
            // The API's host is a setting (a stand-in server's address), the partner's by default.
            "${System.getProperty("swishlive.mytvchain.url") ?: "https://mytvchain.com"}/mxf.php?a=7&s=$eventId"
                .httpGet()
                .responseString { _, _, result ->
                    when (result) {
                        is com.github.kittinunf.result.Result.Failure -> {
                            // Network and HTTP failures map to code 2 with the exception's
                            // message, which may be null.
                            val error = result.error
                            bw.a_2.a.c(error)
                            continuation.resume(ErrorResult(2, error.message))
                        }

                        is com.github.kittinunf.result.Result.Success -> {
                            // A body that does not decode is reported with the same code 2 as a
                            // network failure.
                            val apiResult = try {
                                o_2.k()
                                    .decodeFromString(MyTVChainAPIResult.serializer(), result.get())
                            } catch (e: Exception) {
                                continuation.resume(ErrorResult(2, e.message))
                                return@responseString
                            }
                            // Only streamurl and streamkey from data reach the result.
                            val credentials = apiResult.data
                            continuation.resume(
                                SuccessResult(
                                    SwishCodeProviderResult(
                                        credentials.streamurl,
                                        credentials.streamkey,
                                    )
                                )
                            )
                        }
                    }
                }
                .join()
        }
    }
}
