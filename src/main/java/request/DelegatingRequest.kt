/*
 * Wraps another z_2 and forwards every call to it, with two changes: b returns this wrapper, and i
 * replaces the given name with "Authorization". authenticateBearer uses i to send a Bearer token
 * and returns the wrapper for chaining. Methods returning z_2 hand back whatever the wrapped
 * object returns, so a chain continued from them may no longer go through this wrapper's i.
 */
package request

import com.github.kittinunf.fuel.core.FuelError
import t8.a0_2
import t8.d0_2
import t8.w_2
import t8.x_2
import t8.y_2
import t8.z_2
import java.net.URL
import java.nio.charset.Charset

class DelegatingRequest(private val wrapped: z_2) : z_2 {

        /**
         * self is just this, returned by b and authenticateBearer so callers keep the wrapper.
         */
        private val self: DelegatingRequest = this

        override fun a(): w_2 = wrapped.a()

        override fun b(): z_2 = self

        override fun c(value: a0_2?) {
            wrapped.c(value)
        }

        override fun d(value: String, name: String?): z_2 = wrapped.d(value, name)

        override fun e(url: URL) {
            wrapped.e(url)
        }

        override fun f(): a0_2 = wrapped.f()

        override fun g(body: String?, charset: Charset): z_2 = wrapped.g(body, charset)

        override fun get_2(): Collection<*> = wrapped.get_2()

        override fun getBody(): t8.a_2 = wrapped.getBody()

        override fun getMethod(): x_2 = wrapped.getMethod()

        override fun getParameters(): List<Pair<String, Any?>> = wrapped.getParameters()

        override fun getUrl(): URL = wrapped.getUrl()

        override fun h(handler: sj.b_2.a.a?): x8.a_2 = wrapped.h(handler)

        override fun i(value: String, name: String?): z_2 {
            // the header name passed on is always Authorization
            return wrapped.i(value, "Authorization")
        }

        /**
         * Prefixes the token before calling i, so token abc is passed as "Bearer abc". The name
         * argument is replaced inside i anyway.
         */
        fun authenticateBearer(token: String): DelegatingRequest {
            i("Bearer $token", "Authorization")
            return self
        }

        override fun k(handler: y_2): z_2 = wrapped.k(handler)

        override fun l(handler: y_2): z_2 = wrapped.l(handler)

        override fun m(): Triple<z_2, d0_2, a9.a_2<ByteArray, FuelError>> {
            return wrapped.m()
        }

        override fun n(value: w_2?): z_2 = wrapped.n(value)

        override fun o(): Triple<z_2, d0_2, a9.a_2<String, FuelError>> {
            return wrapped.o()
        }

        override fun p(body: t8.a_2): z_2 = wrapped.p(body)

        override fun q() {
            wrapped.q()
        }

        override fun r(): Map<String, z_2> = wrapped.r()

        /**
         * Reports the wrapped request, so logs show it rather than the wrapper.
         */
        override fun toString(): String = wrapped.toString()

}
