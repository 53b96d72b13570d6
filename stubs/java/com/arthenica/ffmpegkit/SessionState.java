// Stand-in for FFmpegKit's SessionState (ffmpeg-kit is not served).
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED, RUNNING, FAILED, COMPLETED
}
