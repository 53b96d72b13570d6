// Stand-in for FFprobeKit (ffmpeg-kit is not served): reads an MP4's duration with mp4parser.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.util.Locale;
import org.json.JSONObject;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;

public class FFprobeKit {
    private FFprobeKit() {
    }

    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformationSession session = new MediaInformationSession(new String[]{
                "-v", "error", "-hide_banner", "-print_format", "json", "-show_format",
                "-show_streams", "-show_chapters", "-i", path});
        session.state = SessionState.RUNNING;
        File file = new File(path);
        try (IsoFile isoFile = new IsoFile(file)) {
            MovieHeaderBox header = isoFile.getMovieBox() == null ? null : isoFile.getMovieBox().getMovieHeaderBox();
            if (header == null || header.getTimescale() == 0) {
                throw new IllegalArgumentException(path + ": Invalid data found when processing input");
            }
            // Unlike ffprobe, only filename, duration and size are set, with no streams or
            // chapters whatever the arguments ask, and only ISO/MP4 files can be read.
            JSONObject format = new JSONObject();
            format.put("filename", path);
            format.put("duration", String.format(Locale.US, "%.6f", header.getDuration() / (double) header.getTimescale()));
            format.put("size", String.valueOf(file.length()));
            JSONObject properties = new JSONObject();
            properties.put("format", format);
            session.mediaInformation = new MediaInformation(properties);
            session.returnCode = new ReturnCode(ReturnCode.SUCCESS);
            session.state = SessionState.COMPLETED;
        } catch (Exception e) {
            session.returnCode = new ReturnCode(1);
            session.failStackTrace = String.valueOf(e);
            session.state = SessionState.FAILED;
        }
        return session;
    }
}
