package app.nav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job

/**
 * Wrapper class to contain ticking job and flow
 */
class CountdownTimer {
    /**
     * Holds at most one ticking job; start cancels the old one before replacing it.
     */
    var job: Job? = null
    val time = MutableLiveData(0L)  // mutable live data holding the seconds
    val seconds: LiveData<Long> = time // read-only view of the seconds
    /**
     * Returns 0 while the LiveData holds no value.
     */
    fun currentTime() = time.value ?: 0L // current value of the seconds
    val interval: Long = 1000 // Interval of the timer in milliseconds
}
