/*
 * Supplies the current POSIX time and the time elapsed since the last sync, both in ms.
 */
package app.time

interface TimeSource {
  fun getPosixTimeMs(): Long

  fun getTimeSinceLastSyncMs(): Long
}
