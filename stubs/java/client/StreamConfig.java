// Part of the stand-in RTMP client (see RtpStreamer): what the stream announces and sends.
package client;

public class StreamConfig {
    public volatile boolean audioDisabled;
    public volatile boolean videoDisabled;
    public volatile boolean audioEnabled = true;
    public int audioBitrate = 128 * 1024;
    public int videoBitrate;
    public int width;
    public int height;
    public String username = "";
    public String password = "";
}
