/*
 * Runs one of three setup click actions chosen by an integer code. Code 0 goes to advanced
 * settings, and code 1 saves speed-test results before loading assets. Any other code tests the
 * entered channel. Each branch casts the held fragment to the type for its code.
 */
package app.ui.listeners3

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.nav.AssetsLoaderDestination
import app.nav.Navigator
import app.nav.AdvancedSettingsDestination
import app.nav.DialogHelper
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment
import kotlinx.coroutines.launch

class SetupClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener  {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                val settingsFragment = fragment as UserSettingsFragment
                val navController = settingsFragment.findNavController()
                Navigator.navigate(navController, AdvancedSettingsDestination)
            }
            // Speed
            1 -> {
                val speedTestFragment = fragment as SpeedTestFragment
                val liveViewModel = speedTestFragment.viewModel
                // When there is no current live, both writes are skipped, but the navigation below
                // still runs.
                val live = liveViewModel.currentLive.value
                live?.streamResolution = speedTestFragment.selectedQuality
                // A null lastTestTime stores null rather than zero.
                live?.uploadSpeedTest = speedTestFragment.lastTestTime?.toDouble()
                Navigator.navigate(speedTestFragment.findNavController(), AssetsLoaderDestination)
            }
            // YouTube
            else -> {
                val setupFragment = fragment as TorvoLixFragment
                val channelId = setupFragment.setupViewModel.currentChannelId
                // Without a channel id an error dialog is shown and no test starts.
                if (channelId == null) {
                    val message = setupFragment.getString(R.string.torvolix_empty)
                    DialogHelper.showErrorDialogWithDefaults(message, setupFragment)
                } else {
                    // The loading state is shown before the coroutine launches, so it is visible
                    // while testUserChannel runs.
                    setupFragment.showLoading()
                    val setupViewModel = setupFragment.setupViewModel
                    // Launched in viewModelScope, the test is cancelled when the view model is
                    // cleared, not when the view goes away.
                    setupViewModel.viewModelScope.launch {
                        setupViewModel.testUserChannel(channelId)
                    }
                }
            }
        }
    }
}
