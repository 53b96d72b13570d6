/*
 * Handles two fragment callbacks: an OAuth token response, which either starts YouTube client
 * setup or shows an error dialog, and a PermissionX request to send the user to system settings.
 * Each method requires target to be the fragment type it casts to.
 */
package callbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.live.viewmodel.SetupYoutubeClientWithTokenCoroutine
import app.nav.DialogHelper
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsFragment
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment
import kotlinx.coroutines.launch
import logging.Logger
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

class FragmentCallbackAdapter(val target: Any) : ForwardToSettingsCallback, AuthorizationService.TokenResponseCallback {

    override fun onTokenRequestCompleted(
        response: TokenResponse?,
        exception: AuthorizationException?
    ) {
        val fragment = target as TorvoLixFragment
        val accessToken = response?.accessToken
        val expiresAt = response?.accessTokenExpirationTime
        // Setup starts only when the response has both an access token and its expiration time. A
        // response missing either one, with no exception, falls through to the generic error.
        if (accessToken != null && expiresAt != null) {
            val viewModel = fragment.setupViewModel
            // The coroutine runs in the view model's scope, so it is cancelled with the view model
            // and not with the fragment.
            viewModel.viewModelScope.launch {
                SetupYoutubeClientWithTokenCoroutine(viewModel, accessToken, expiresAt)
            }
        } else if (exception == null) {
            fragment.showContent(false)
            Logger.error("Youtube authorization error : Failed to get access token")
            val message = String.format(fragment.getString(R.string.common_error), "Unable to get access token")
            DialogHelper.showMessage(message, fragment)
        }
        // This is checked separately from the token branch, so a failure with an exception shows
        // only this message.
        if (exception != null) {
            // If a full token and an exception arrive together, setup is launched and this error
            // is shown as well.
            fragment.showContent(false)
            Logger.error("Youtube authorization error : $exception")
            val message = String.format(fragment.getString(R.string.common_error), exception.errorDescription)
            DialogHelper.showMessage(message, fragment)
        }
    }

    override fun onForwardToSettings(
        scope: ForwardScope,
        items: List<String>
    ) {
        val fragment: Fragment = target as AdvancedSettingsFragment
        val message = fragment.getString(R.string.swishstudio_permission_alert_settings)
        // Passes items, the settings alert text and the cancel label to the PermissionX dialog.
        scope.showForwardToSettingsDialog(items, message, fragment.getString(R.string.common_cancel))
    }
}
