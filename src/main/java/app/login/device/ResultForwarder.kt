/*
 * Adapts a CallbackRegistry callback to the login controller, passing the result code, the
 * possibly null intent and the stored login callback unchanged to handleActivityResult.
 */
package app.login.device

import android.content.Intent
import app.live.viewmodel.FacebookLoginCallback
import callbacks.CallbackRegistry

class ResultForwarder(
    private val owner: LoginController,
    private val callback: FacebookLoginCallback
) : CallbackRegistry.Callback {

    override fun onActivityResult(
        resultCode: Int,
        intent: Intent?
    ) {
        owner.handleActivityResult(
            resultCode,
            intent,
            callback
        )
    }
}
