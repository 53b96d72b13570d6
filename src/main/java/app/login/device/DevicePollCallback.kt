/*
 * Handles one poll result for a DeviceAuthDialog. An error is routed by its sub-error code to one
 * of the dialog's methods, and a successful body is parsed into a token, its lifetime and a
 * data-access expiry that are passed to p0.
 */
package app.login.device

import app.login.usercode.UserCodeStore
import app.reporting2.ApiClient
import app.reporting2.ApiResponse
import com.facebook.FacebookException
import com.facebook.login.DeviceAuthDialog
import org.json.JSONException
import org.json.JSONObject

class DevicePollCallback(val dialog: DeviceAuthDialog) : ApiClient.ApiCallback {
    override fun onPollResult(response: ApiResponse) {
        // Once g0 is set, the result is dropped and the dialog is not called.
        if (dialog.g0.get()) return
        response.error?.let { error ->
            // 按错误码分别处理
            when (error.subErrorCode) {
                1349174,
                1349172
                -> dialog.r0()

                1349152
                -> {
                    dialog.j0?.let { UserCodeStore.remove(it.e) }
                    // n0 runs when m0_2 is null or when t0 yields null.
                    dialog.m0_2?.let { dialog.t0(it) } ?: dialog.n0()
                }

                1349173 -> dialog.n0()
                else -> dialog.o0(error.exception ?: FacebookException())
            }
            return
        }

        try {
            // A missing body becomes an empty object, so getString throws and the failure goes to
            // o0.
            val resultJson = response.body ?: JSONObject()
            //成功返回accessToken
            dialog.p0(
                resultJson.getString("access_token"),
                resultJson.getLong("expires_in"),
                resultJson.optLong("data_access_expiration_time")
            )
        } catch (ex: JSONException) {
            dialog.o0(FacebookException(ex))
        }
    }
}
