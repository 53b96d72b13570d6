/*
 * Sets a Bearer authorization header with the token on each HTTP request; a null request is
 * skipped.
 */
package app.nav

import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer

class AuthInitializer(val token: String) : HttpRequestInitializer {
    override fun initialize(request: HttpRequest?) {
        request?.headers?.setAuthorization("Bearer $token")
    }
}
