package ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.live.models.PartnerSettings
import app.nav.Result

internal class SplashScreenViewModel : ViewModel() {

    /**
     * Written through value, so getUser must resume on the main thread.
     */
    val results = MutableLiveData<Result<PartnerSettings>>()

}
