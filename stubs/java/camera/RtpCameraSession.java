// Stand-in for the streaming library's camera session base (Camera2Base): camera, microphone, encoders and recorder; the subclass sends the stream.
package camera;

import android.content.Context;
import android.media.MediaCodec;
import com.pedro.encoder.input.video.CameraOpenException;
import com.pedro.rtplibrary.view.OpenGlView;
import java.nio.ByteBuffer;

/**
 * The encoders' output goes to the recorder and, while streaming, to the subclass's sendVideo,
 * sendSpsAndPps and sendAudio; startStreamRtp hands the URL to startStreaming.
 */
public abstract class RtpCameraSession {
    public final Context context;
    public final OpenGlView glView;
    public volatile boolean onPreview;
    public volatile boolean streaming;
    public volatile boolean audioInitialized;
    public volatile boolean audioEnabled = true;
    public final VideoConfig cameraConfig = new VideoConfig();
    public final CameraController cameraManager = new CameraController();
    public final MicrophoneManager microphoneManager = new MicrophoneManager();
    public final AudioEncoder audioEncoder = new AudioEncoder();
    public final VideoEncoder videoEncoder = new VideoEncoder(cameraManager);
    public final RecordController recordController = new RecordController();

    protected RtpCameraSession(OpenGlView view) {
        this(view.getContext(), view);
    }

    protected RtpCameraSession(Context context) {
        this(context, null);
    }

    private RtpCameraSession(Context context, OpenGlView view) {
        this.context = context;
        this.glView = view;
        if (view != null) view.camera = cameraManager;
        videoEncoder.setListener(new VideoEncoder.Listener() {
            @Override
            public void onSpsPps(ByteBuffer sps, ByteBuffer pps) {
                if (streaming) sendSpsAndPps(sps, pps);
            }

            @Override
            public void onVideoData(ByteBuffer h264, MediaCodec.BufferInfo info) {
                recordController.recordVideo(h264.duplicate(), info);
                if (streaming) sendVideo(h264.duplicate(), info);
            }
        });
        audioEncoder.setListener((aac, info) -> {
            if (streaming) sendAudio(aac.duplicate(), info);
            recordController.recordAudio(aac.duplicate(), info);
        });
    }

    /** Opens the camera for a new session. */
    public void configure() {
        // No device camera is opened here, unlike the library, which opens one through the Camera2
        // API. This only marks the test-pattern CameraController as running.
        cameraManager.start();
    }

    public void stopPreview() {
        cameraManager.stop();
        onPreview = false;
    }

    /** The subclass sets the stream's audio (configureAudio). */
    public void prepareAudioRtp() {
        configureAudio();
    }

    public boolean prepareVideo(int width, int height, int bitrate, int rotation) {
        cameraConfig.width = width;
        cameraConfig.height = height;
        cameraConfig.videoBitrate = bitrate;
        cameraConfig.rotation = rotation;
        boolean prepared = videoEncoder.prepareVideoEncoder(width, height, cameraConfig.fps, bitrate, rotation);
        recordController.videoFormat = prepared ? videoEncoder.outputFormat : null;
        if (audioInitialized) recordController.audioFormat = audioEncoder.outputFormat;
        recordController.onlyVideo = !audioInitialized;
        return prepared;
    }

    /** Starts the camera, the video encoder and, when prepared, the microphone and audio encoder. */
    public void startEncoders() {
        long startUs = System.nanoTime() / 1000;
        if (!cameraManager.running) cameraManager.start();
        videoEncoder.start(startUs);
        if (audioInitialized) {
            audioEncoder.start(startUs);
            microphoneManager.start(audioEncoder);
        }
        onPreview = true;
    }

    public void startStreamRtp(String url) {
        startStreaming(url);
    }

    public boolean isRecording() {
        return recordController.isRecording();
    }

    /** Ends the stream; the encoders, microphone and camera stop too unless a recording still runs. */
    public void stopStream() {
        if (streaming) {
            streaming = false;
            stopStreaming();
        }
        if (!recordController.isRecording()) {
            microphoneManager.stop();
            audioEncoder.stop();
            videoEncoder.stop();
        }
    }

    public void setZoom(float level) {
        if (!cameraManager.running) throw new CameraOpenException("Camera is not opened");
        cameraManager.setZoom(level);
    }

    public abstract void sendAudio(ByteBuffer buffer, MediaCodec.BufferInfo info);

    public abstract void sendVideo(ByteBuffer buffer, MediaCodec.BufferInfo info);

    public abstract void sendSpsAndPps(ByteBuffer sps, ByteBuffer pps);

    public abstract void configureAudio();

    public abstract void connect();

    public abstract void setCredentials(String username, String password);

    public abstract void muteAudio();

    public abstract void resetRetries();

    public abstract boolean shouldRetry(String tag);

    public abstract void startStreaming(String endpoint);

    public abstract void stopStreaming();
}
