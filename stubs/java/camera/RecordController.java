// Stand-in for the streaming library's recorder (RecordController): writes the encoded audio and video to the MediaMuxer the service opens.
package camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import java.nio.ByteBuffer;
import status.State;

public class RecordController {
    public volatile MediaMuxer mediaMuxer;
    public volatile State status = State.STOPPED;
    public boolean onlyAudio;
    public boolean onlyVideo;
    public volatile MediaFormat audioFormat;
    public volatile MediaFormat videoFormat;
    public int audioTrack = -1;
    public int videoTrack = -1;

    public boolean isRecording() {
        State s = status;
        return s == State.STARTED || s == State.RECORDING || s == State.RESUMED || s == State.PAUSED;
    }

    /** The muxer starts on the first keyframe once the formats are known; samples follow while RECORDING. */
    public synchronized void recordVideo(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        MediaMuxer muxer = mediaMuxer;
        if (muxer == null || onlyAudio) return;
        boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        try {
            if (status == State.STARTED && videoFormat != null && (onlyVideo || audioFormat != null) && key) {
                videoTrack = muxer.addTrack(videoFormat);
                if (!onlyVideo) audioTrack = muxer.addTrack(audioFormat);
                muxer.start();
                status = State.RECORDING;
            } else if (status == State.RESUMED && key) {
                status = State.RECORDING;
            }
            if (status == State.RECORDING && videoTrack >= 0) muxer.writeSampleData(videoTrack, buffer, info);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The service stopped the muxer meanwhile.
        }
    }

    public synchronized void recordAudio(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        MediaMuxer muxer = mediaMuxer;
        if (muxer == null || onlyVideo) return;
        try {
            if (status == State.RECORDING && audioTrack >= 0) muxer.writeSampleData(audioTrack, buffer, info);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The service stopped the muxer meanwhile.
        }
    }
}
