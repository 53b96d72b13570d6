package app.reporting2

import client.RtpStreamer

/**
 * The reconnect the RTMP handler schedules: starts the streamer's session again, on the backup
 * URL when one is given, else on the URL it last used. kind is the build's lambda switch (2).
 */
class ReconnectTask(private val kind: Int, private val backupUrl: String?, private val streamer: RtpStreamer) : Runnable {
    override fun run() {
        val url = backupUrl ?: streamer.url ?: return
        streamer.startSession(url, true)
    }
}
