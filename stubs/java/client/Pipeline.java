// Part of the stand-in RTMP client (see RtpStreamer): the packetizers whose FLV tags the client sends.
package client;

import app.media.flv.FlvPacket;
import audio.AudioPacketCallback;
import audio.AudioRecorderConfig;
import video.stream.H264Packetizer;
import video.stream.VideoPacketCallback;

public class Pipeline {
    /** True while a published stream takes packets. */
    public volatile boolean ready;
    /** False drops the audio tags (the stream goes on without sound). */
    public volatile boolean audioEnabled = true;
    public final AudioRecorderConfig audioConfig;
    public final H264Packetizer videoPacketizer;

    public interface Sink {
        void send(FlvPacket packet);
    }

    public Pipeline(Sink sink) {
        audioConfig = new AudioRecorderConfig(new AudioPacketCallback() {
            @Override
            public void onPacket(FlvPacket buffer) {
                if (audioEnabled) sink.send(buffer);
            }
        });
        videoPacketizer = new H264Packetizer(new VideoPacketCallback() {
            @Override
            public void onVideoPacket(FlvPacket packet) {
                sink.send(packet);
            }
        });
    }

    /** Next stream starts again with the audio and video sequence headers. */
    public void reset() {
        ready = false;
        audioConfig.setPaused(false);
        videoPacketizer.setConfigSent(false);
    }
}
