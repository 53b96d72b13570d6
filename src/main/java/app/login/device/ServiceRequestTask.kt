/*
 * Runs prepareRequest and then executeRequest on the owner, and turns SDK failures into
 * onRequestError calls; if prepareRequest throws, executeRequest is skipped.
 */
package app.login.device

import android.os.Bundle
import app.login.device.LoginSession.DeviceRequest
import com.facebook.FacebookException
import com.facebook.FacebookServiceException

class ServiceRequestTask(
    val owner: DeviceLoginManager,
    val request: DeviceRequest,
    val extras: Bundle
) : Runnable {
    override fun run() {
        try {
            owner.prepareRequest(extras, request)
            owner.executeRequest(extras, request)
        } catch (ex: FacebookServiceException) {
            val requestError = ex.requestError
            owner.onRequestError(
                request,
                requestError.errorType,
                requestError.errorMessage,
                requestError.subErrorCode.toString()
            )
        } catch (ex: FacebookException) {
            // This catches any other FacebookException, since the FacebookServiceException
            // subclass is matched first; the error type and sub-code are unknown here, so null is
            // passed for both.
            owner.onRequestError(request, null, ex.message, null)
        }
    }
}
