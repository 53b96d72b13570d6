// Part of the stand-in camera session (see RtpCameraSession): the video the session was prepared with.
package camera;

public class VideoConfig {
    public int width = 640;
    public int height = 480;
    public int rotation;
    public int videoBitrate = 1200 * 1024;
    public int fps = 30;
}
