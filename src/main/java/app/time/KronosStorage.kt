/*
 * Getters and setters for cached NTP time, device uptime and sync time, plus clear.
 */
package app.time

interface KronosStorage {
  fun setCachedNtpTimeMs(value: Long)

  fun setCachedDeviceUptimeMs(value: Long)

  fun getCachedDeviceUptimeMs(): Long

  fun clear()

  fun getCachedNtpTimeMs(): Long

  fun getCachedSyncTimeMs(): Long

  fun setCachedSyncTimeMs(value: Long)
}
