package app.nav

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Generates a Timer ticker flow
 */
fun CountdownTimer.tickerFlow(
    periodMillis: Long,
    isForward: Boolean = true,
    tickMs: Long = interval
): Flow<Long> = flow {
    var tick = periodMillis
    // First value goes out immediately, before any delay.
    emit(tick) // Emit the initial tick
    while (true) {
        // Counting down, the timer's own job is cancelled once zero is reached.
        if (!isForward && tick == 0L) {
            // Stop the timer when it reaches 0 if it's not moving forward
            job?.cancel()
            job = null
        }
        // Counting down clamps at zero; 500 ms left with a 1000 ms tick gives 0.
        tick = if (isForward) tick + tickMs else (tick - tickMs).coerceAtLeast(0)
        delay(tickMs)
        emit(tick)
    }
}
