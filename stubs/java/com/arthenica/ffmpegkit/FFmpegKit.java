// Stand-in for FFmpegKit (ffmpeg-kit is not served): runs the stream-copy cuts the app asks for through mp4parser.
package com.arthenica.ffmpegkit;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpegKit {
    private static final AtomicLong CANCELS = new AtomicLong();

    private FFmpegKit() {
    }

    public static FFmpegSession execute(String command) {
        FFmpegSession session = FFmpegSession.create(FFmpegKitConfig.parseArguments(command));
        FFmpegKitConfig.ffmpegExecute(session);
        return session;
    }

    /** Cancels every session created so far: those not finished yet end with return code 255. */
    public static void cancel() {
        CANCELS.incrementAndGet();
    }

    static long cancelGeneration() {
        return CANCELS.get();
    }
}
