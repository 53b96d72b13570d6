/*
 * Handles a login activity result. On RESULT_OK (-1) it forwards the Login request code, the
 * result code and the data to the login fragment; any other code, including cancel, finishes the
 * host activity.
 */
package app.login.device

import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import callbacks.CallbackRegistry
import com.facebook.login.LoginFragment

class LoginResultHandler(
    private val fragment: LoginFragment,
    private val activity: FragmentActivity
) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        if (result.resultCode == -1) {
            fragment.l0().i(CallbackRegistry.RequestCode.Login.toRequestCode(), result.resultCode, result.data)
        }
        else {
            activity.finish()
        }
    }
}
