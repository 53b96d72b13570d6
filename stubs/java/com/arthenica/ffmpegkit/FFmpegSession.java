// Stand-in for FFmpegKit's FFmpegSession (ffmpeg-kit is not served): one ffmpeg command and its outcome.
package com.arthenica.ffmpegkit;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    final long cancelGeneration;
    SessionState state = SessionState.CREATED;
    ReturnCode returnCode;
    String failStackTrace;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
        this.cancelGeneration = FFmpegKit.cancelGeneration();
    }

    public static FFmpegSession create(String[] arguments) {
        return new FFmpegSession(arguments);
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /**
     * Holds only the exception's text, not a stack trace as in ffmpeg-kit.
     */
    public String getFailStackTrace() {
        return failStackTrace;
    }
}
