/*
 * Requests a custom sign-in token from an HTTP endpoint with Fuel and returns the response body as
 * a Result. response() blocks the calling thread, so callers run invoke off the main thread, as
 * AuthRepository does on Dispatchers.IO.
 */
package auth

import android.net.Uri
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.authentication
import com.github.kittinunf.result.Result as FuelResult

import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult

class FetchCustomTokenAction(
    private val baseUrl: String,
    private val uuid : String,
    private val email : String,
) {

    suspend fun invoke(): Result<String> = Fuel.get("$baseUrl?uuid=${Uri.encode(uuid)}&mail=${Uri.encode(email)}")
        .authentication().bearer("YOUR_API_KEY")
        .response()
        .let { (_, response, result) ->
            when (result) {
                is FuelResult.Failure -> {
                    bw.a_2.a.b("fetchCustomAuthToken error:  ${String(response.data, Charsets.UTF_8)}")
                    ErrorResult(2, String(response.data, Charsets.UTF_8))
                }
                is FuelResult.Success -> SuccessResult(String(response.data, Charsets.UTF_8))
            }
        }

}
