package app.nav

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts a coroutine job that ticks every [tickMs]
 */
fun CoroutineScope.start(timer: CountdownTimer, tickMs: Long, onTick: (Long) -> Unit) {
    // Cancel any running job first so two collectors never update the same timer.
    timer.job?.cancel()

    timer.job = launch {
        // Function to collect the timer ticks
        val tickerFlow = timer.tickerFlow(timer.currentTime() * 1000, true, tickMs)
        tickerFlow.collect { milliseconds ->
            val seconds = milliseconds / 1000
            // Update the seconds in the timer
            timer.time.value = seconds
            onTick(seconds)
        }
    }
}
