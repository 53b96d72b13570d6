/*
 * Starts a speed test. It switches the screen to its waiting state, then runs SpeedTestTask
 * against the remote-config URL on an io thread. Items go to SpeedTestResultHandler and stream
 * errors to SpeedTestErrorHandler, both on the main thread.
 */
package listeners

import android.view.View
import callbacks.SpeedTestTask
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.nav.SwishFirebase
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

suspend fun speedTestLaunchCoroutine(speedTestFragment: SpeedTestFragment) {
    val configUrl: String = SwishFirebase.getRemoteConfigUrl()
    // Binding may be null, in which case the view updates are skipped but the test still starts.
    val b = speedTestFragment.binding
    b?.progressText?.text = speedTestFragment.getString(R.string.speedtest_waiting_wait)
    b?.resultGroup?.visibility = View.GONE
    b?.waitingGroup?.visibility = View.VISIBLE
    Logger.debug(configUrl)
    // BUFFER keeps every progress item queued. Delivery is moved to the main thread because the
    // handlers touch views, and AutoDispose drops the subscription at the matching lifecycle
    // event.
    Flowable.create(SpeedTestTask(configUrl, speedTestFragment), BackpressureStrategy.BUFFER)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(speedTestFragment.lifecycle)))
        .subscribe(
            CallbackAdapter(SpeedTestResultHandler(speedTestFragment)),
            CrashlyticsCallbackAdapter(SpeedTestErrorHandler(speedTestFragment))
        )
}
