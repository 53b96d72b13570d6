/*
 * Logs a stream throwable under the fragment's tag and leaves the UI unchanged.
 */
package listeners

import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import logging.Logger

class SpeedTestErrorHandler(val fragment: SpeedTestFragment) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Logger.tag(fragment.TAG)
        Logger.error("startTest : $p1")
    }
}
