/*
 * Holds the callback target, a start time taken at construction and a reconnect count that starts
 * at zero.
 */
package app.stream

import com.velvetro.swishLive.service.RtpService

class RtmpConnectionState(
  connectCheckerRtmp: ConnectChecker,
) {
  val connectChecker: ConnectChecker = connectCheckerRtmp
  var connectStartMs = System.currentTimeMillis()
  var reconnectCount: Long = 0
}
