/*
 * Appends each field to params as "key=value", with only the value URL-encoded as UTF-8, so "a b"
 * becomes "a+b". The key is written unchanged, and a null key becomes "null".
 */
package app.reporting2

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

class FormFieldEncoder(@JvmField val params: ArrayList<String>) : ApiClient.ParamSink {
    @Throws(UnsupportedEncodingException::class)
    override fun writeString(key: String?, value: String) {
        val format = java.lang.String.format(Locale.US, "%s=%s", key, URLEncoder.encode(value, "UTF-8"))
        params.add(format)
    }
}
