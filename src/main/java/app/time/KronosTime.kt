/*
 * Pairs a POSIX time in ms with the age of the last NTP sync, which may be null.
 */
package app.time

data class KronosTime(
  val posixTimeMs: Long,
  val timeSinceLastNtpSyncMs: Long?,
)
