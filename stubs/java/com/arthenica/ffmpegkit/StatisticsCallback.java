// Stand-in for FFmpegKit's StatisticsCallback (ffmpeg-kit is not served).
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
