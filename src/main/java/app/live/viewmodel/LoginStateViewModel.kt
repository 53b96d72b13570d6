/*
 * Holds login state as an Int LiveData starting at 0, plus a nullable pendingState holder that
 * starts null.
 */
package app.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.nav.ValueHolder

class LoginStateViewModel(application: Application) : AndroidViewModel(application) {

    val loggedIn = MutableLiveData<Int>()
    val pendingState = MutableLiveData<ValueHolder<Int>?>(null)

    init {
        // postValue is delivered later on the main thread, so loggedIn.value can still be null
        // right after construction.
        loggedIn.postValue(0)
    }

}
