// Stand-in for FFmpegKit's MediaInformationSession (ffmpeg-kit is not served): one probe and its outcome.
package com.arthenica.ffmpegkit;

public class MediaInformationSession {
    private final String[] arguments;
    SessionState state = SessionState.CREATED;
    ReturnCode returnCode;
    String failStackTrace;
    MediaInformation mediaInformation;

    MediaInformationSession(String[] arguments) {
        this.arguments = arguments;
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

    public String getFailStackTrace() {
        return failStackTrace;
    }

    /** Null when the probe failed. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
