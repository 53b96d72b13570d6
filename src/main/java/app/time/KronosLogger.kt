/*
 * Logging hooks for debug text, for sync results with their NTP age, and for errors.
 */
package app.time

interface KronosLogger {
  fun logDebug(message: String)

  fun logSync(
    posixTimeMs: Long,
    timeSinceLastNTPMs: Long,
  )

  fun logError(
    message: String,
    throwable: Throwable,
  )
}
