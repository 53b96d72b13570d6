// Stand-in for FFmpegKitConfig (ffmpeg-kit is not served): runs "-i IN [-ss T] [-to T] ... -c copy OUT" cuts with mp4parser.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

public class FFmpegKitConfig {
    private static final double EPSILON = 1e-6;
    private static volatile StatisticsCallback statisticsCallback;

    private FFmpegKitConfig() {
    }

    /** Null turns the callback off. */
    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Splits a command line on spaces; single or double quotes group words, as ffmpeg-kit does. */
    public static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean single = false;
        boolean dbl = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            Character previous = i > 0 ? command.charAt(i - 1) : null;
            if (c == ' ' && !single && !dbl) {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current = new StringBuilder();
                }
            } else if (c == '\'' && (previous == null || previous != '\\') && !dbl) {
                single = !single;
            } else if (c == '"' && (previous == null || previous != '\\') && !single) {
                dbl = !dbl;
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        return arguments.toArray(new String[0]);
    }

    /** Runs the session on the calling thread and records its state and return code. */
    public static void ffmpegExecute(FFmpegSession session) {
        session.state = SessionState.RUNNING;
        try {
            double outputSeconds = cut(session.getArguments(), session);
            StatisticsCallback callback = statisticsCallback;
            if (session.returnCode == null && callback != null) {
                // ffmpeg-kit reports statistics many times while a command runs, but here the
                // callback runs only once, after the cut, with the whole output length.
                callback.apply(new Statistics(session.getSessionId(), outputSeconds * 1000));
            }
            if (session.returnCode == null) {
                session.returnCode = new ReturnCode(ReturnCode.SUCCESS);
            }
            session.state = SessionState.COMPLETED;
        } catch (Exception e) {
            // ffmpeg-kit marks a session FAILED only for an exception outside ffmpeg, and leaves a
            // command ffmpeg rejects COMPLETED with ffmpeg's own non-zero code; here every error
            // gives FAILED and code 1.
            session.returnCode = new ReturnCode(1);
            session.failStackTrace = String.valueOf(e);
            session.state = SessionState.FAILED;
        }
    }

    /** Writes the cut and returns its length in seconds; a cancelled session gets code 255 and no file. */
    private static double cut(String[] args, FFmpegSession session) throws Exception {
        String input = null;
        String output = null;
        double start = 0;
        double end = Double.MAX_VALUE;
        boolean overwrite = false;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-y")) {
                overwrite = true;
            } else if (a.equals("-i") && i + 1 < args.length) {
                input = args[++i];
            } else if (a.equals("-ss") && i + 1 < args.length) {
                // ffmpeg seeks the input when -ss comes before -i and trims the output when it
                // comes after, but here both places give the same cut.
                start = parseTime(args[++i]);
            } else if (a.equals("-to") && i + 1 < args.length) {
                end = parseTime(args[++i]);
            } else if ((a.startsWith("-c") || a.equals("-preset")) && i + 1 < args.length) {
                String value = args[++i];
                // ffmpeg can re-encode, but here any codec other than copy throws, and options
                // this loop does not match are ignored.
                if (!a.equals("-preset") && !value.equals("copy")) {
                    throw new UnsupportedOperationException("only stream copy is supported: " + a + " " + value);
                }
            } else if (i == args.length - 1 && !a.startsWith("-")) {
                output = a;
            }
        }
        if (input == null || output == null) {
            throw new IllegalArgumentException("an input (-i) and an output file are needed");
        }
        File out = new File(output);
        if (out.exists() && !overwrite) {
            throw new IllegalStateException("File '" + output + "' already exists");
        }
        if (end <= start) {
            throw new IllegalArgumentException("-to value smaller than -ss");
        }
        Movie movie = MovieCreator.build(input);
        List<Track> tracks = new ArrayList<>(movie.getTracks());
        movie.setTracks(new ArrayList<>());
        // Stream copy can only start on a key frame: the start goes back to the video's key frame before it
        for (Track track : tracks) {
            long[] sync = track.getSyncSamples();
            if (sync != null && sync.length > 0) {
                start = syncTimeBefore(track, start);
                break;
            }
        }
        double length = 0;
        for (Track track : tracks) {
            double timescale = track.getTrackMetaData().getTimescale();
            long[] durations = track.getSampleDurations();
            long from = -1;
            long to = durations.length;
            double time = 0;
            for (int i = 0; i < durations.length; i++) {
                if (from < 0 && time >= start - EPSILON) {
                    from = i;
                }
                if (time >= end - EPSILON) {
                    to = i;
                    break;
                }
                time += durations[i] / timescale;
            }
            if (from < 0 || to <= from) {
                continue;
            }
            ClippedTrack clipped = new ClippedTrack(track, from, to);
            movie.addTrack(clipped);
            length = Math.max(length, clipped.getDuration() / timescale);
        }
        if (movie.getTracks().isEmpty()) {
            throw new IllegalArgumentException("nothing to write between " + start + " s and " + end + " s");
        }
        if (FFmpegKit.cancelGeneration() != session.cancelGeneration) {
            session.returnCode = new ReturnCode(ReturnCode.CANCEL);
            return 0;
        }
        Container container = new DefaultMp4Builder().build(movie);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            container.writeContainer(stream.getChannel());
        }
        for (Track track : tracks) {
            track.close();
        }
        return length;
    }

    private static double syncTimeBefore(Track track, double seconds) {
        double timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        long[] sync = track.getSyncSamples();
        double best = 0;
        double time = 0;
        int s = 0;
        for (int i = 0; i < durations.length && s < sync.length; i++) {
            if (sync[s] == i + 1) {
                if (time > seconds + EPSILON) {
                    break;
                }
                best = time;
                s++;
            }
            time += durations[i] / timescale;
        }
        return best;
    }

    /** ffmpeg durations: "[HH:]MM:SS[.frac]" or plain seconds. */
    static double parseTime(String text) {
        // ffmpeg also accepts unit suffixes such as ms or us, which fail to parse here.
        double total = 0;
        for (String part : text.split(":")) {
            total = total * 60 + Double.parseDouble(part);
        }
        return total;
    }
}
