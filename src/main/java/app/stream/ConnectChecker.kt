/*
 * Callbacks for connection, auth and bitrate events; only onRetry has a default, empty body.
 */
package app.stream

interface ConnectChecker {
  fun onConnectionStarted(rtmpUrl: String)

  fun onConnectionFailed(reason: String)

  fun onConnectionSuccess()

  fun onDisconnect()

  fun onAuthSuccess()

  fun onAuthError()

  fun onRetry(reason: String) {}

  fun onNewBitrate()
}
