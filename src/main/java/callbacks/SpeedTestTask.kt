/*
 * Wraps a fixed-length download speed test as a Flowable source. On subscribe it builds a socket,
 * sends its reports through a ResultEmitter into the emitter, and stops the socket when the
 * subscription is cancelled.
 */
package callbacks

import app.nav.Result
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import listeners.ResultEmitter

class SpeedTestTask(
    private val first: Any,
    private val second: Any
) : FlowableOnSubscribe<Result<SpeedTestReport>> {

    override fun subscribe(emitter: FlowableEmitter<Result<SpeedTestReport>>) {
        val speedTestURL = first as String
        val fragment = second as SpeedTestFragment
        val client = SpeedTestSocket()
        val listener = ResultEmitter(emitter)
        // The listener is attached before the download starts, so no early report is missed. On
        // cancellation it is detached before the stop is forced.
        client.addSpeedTestListener(listener)
        emitter.setCancellable {
            client.removeSpeedTestListener(listener)
            client.forceStopTask()
        }
        // Downloads from the URL for at most one minute, with a progress report every 500 ms.
        client.startFixedDownload(speedTestURL, 60000, 500)
    }

}
