package auth

import android.net.Uri

import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult

class FetchCustomTokenAction(
    private val baseUrl: String,
    private val uuid : String,
    private val email : String,
) {

    /**
     * uuid and email are URI-encoded so characters like & or = cannot break the query string.
     */
    suspend fun invoke(): Result<String> = v8.a_2(s8.a_2.b.a("$baseUrl?uuid=${Uri.encode(uuid)}&mail=${Uri.encode(email)}", null))
        .j("YOUR_API_KEY")
        .o()
        .let { (_, response, result) ->
            when (result) {
                is a9.a_2.b_2 -> {
                    // On failure the raw response body is logged and also returned, as bytes, as
                    // the error payload.
                    bw.a_2.a.b("fetchCustomAuthToken error:  ${String(response.a(), cr.a_2.b)}")
                    ErrorResult(2, response.a())
                }
                is a9.a_2.c_2 -> SuccessResult(String(response.a(), cr.a_2.b))
            }
        }

}
