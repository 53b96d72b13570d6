/*
 * Starts getUser in viewModelScope on each call, so the work is cancelled with the ViewModel, and
 * the success or error result is posted to results for observers.
 */
package ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.models.PartnerSettings
import app.nav.Result
import kotlinx.coroutines.launch

internal class SplashViewModel : ViewModel() {

    val results = MutableLiveData<Result<PartnerSettings>>()

    /** Fetches the signed-in user; the outcome arrives in [results]. */
    fun fetchUserIfNecessary() {
        viewModelScope.launch { getUser() }
    }

}
