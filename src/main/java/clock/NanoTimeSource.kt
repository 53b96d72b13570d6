/*
 * Supplies a remaining time in nanoseconds; ClockTimeSource derives it from milliseconds.
 */
package clock

interface NanoTimeSource {
    fun remainingNanos(): Long
}
