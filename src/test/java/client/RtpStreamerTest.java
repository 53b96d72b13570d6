/*
 * Tests an RTMP publishing client end to end against a local RTMP server that each networked test
 * starts and closes, plus unit checks of AMF0 encoding and chunk headers. Events turns the
 * ConnectChecker callbacks into latches and counters, so a test can wait on connection success,
 * failure or disconnect. The publishing test builds FLV tags by hand and pushes them into the
 * streamer's pipeline callbacks through send. It then re-reads the server's recording with
 * waitForRecording and counts the tags by type. The failure tests cover an oversized message, a
 * refused port and a URL without a stream name.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.media.flv.FlvPacket;
import app.media.flv.FlvType;
import app.stream.ConnectChecker;
import camera.AudioEncoder;
import camera.CameraController;
import camera.VideoEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

/** The stand-in RTMP client against Debian's nginx-rtmp on 127.0.0.1 (started by the test). */
public class RtpStreamerTest {

    static final class Events implements ConnectChecker {
        final CountDownLatch success = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        final CountDownLatch disconnected = new CountDownLatch(1);
        /**
         * Only onConnectionFailed increments this, so onAuthError releases the failed latch
         * without counting as a failure.
         */
        final AtomicInteger failures = new AtomicInteger();
        volatile String started;
        volatile String reason;

        @Override public void onConnectionStarted(String rtmpUrl) { started = rtmpUrl; }
        @Override public void onConnectionFailed(String reason) { this.reason = reason; failures.incrementAndGet(); failed.countDown(); }
        @Override public void onConnectionSuccess() { success.countDown(); }
        @Override public void onDisconnect() { disconnected.countDown(); }
        @Override public void onAuthSuccess() { }
        @Override public void onAuthError() { reason = "auth"; failed.countDown(); }
        @Override public void onRetry(String reason) { }
        @Override public void onNewBitrate() { }
    }

    @Test
    public void publishesAudioAndVideoThatNginxRecords() throws Exception {
        try (NginxRtmp nginx = NginxRtmp.start()) {
            Events events = new Events();
            RtpStreamer streamer = new RtpStreamer(events);
            streamer.config.width = 320;
            streamer.config.height = 240;
            streamer.pipeline.audioConfig.setSampleRate(32000);
            streamer.startSession(nginx.url("match"), false);
            assertTrue("publish: " + events.reason, events.success.await(10, TimeUnit.SECONDS));
            assertEquals(nginx.url("match"), events.started);
            assertTrue(streamer.pipeline.ready);

            // Video: an AVC sequence header, then one second of frames from the stand-in encoder.
            VideoEncoder video = new VideoEncoder(new CameraController());
            video.prepareVideoEncoder(320, 240, 30, 500_000, 0);
            List<byte[]> nals = new java.util.ArrayList<>();
            video.setListener(new VideoEncoder.Listener() {
                @Override public void onSpsPps(ByteBuffer sps, ByteBuffer pps) { }
                @Override public void onVideoData(ByteBuffer h264, android.media.MediaCodec.BufferInfo info) {
                    byte[] b = new byte[info.size];
                    h264.get(b);
                    nals.add(b);
                }
            });
            // These are I420 planes for 320x240: Y holds 76,800 bytes, and U and V hold 19,200
            // each.
            byte[] y = new byte[320 * 240], u = new byte[320 * 240 / 4], v = new byte[320 * 240 / 4];
            CameraController camera = new CameraController();
            for (int i = 0; i < 30; i++) {
                // Thirty frames spaced 33,333 apart: the last timestamp is 29 * 33,333 = 966,657.
                camera.captureFrame(y, u, v, 320, 240, i * 33_333L);
                video.encodeFrame(y, u, v, i * 33_333L);
            }
            // With the start code gone, sps[0] is the NAL header, and sps[1..3] are the profile,
            // constraint and level bytes that the configuration record copies.
            byte[] sps = strip(video.getSps());
            byte[] pps = strip(video.getPps());
            ByteArrayOutputStream avc = new ByteArrayOutputStream();
            // FLV video header 0x17 is a keyframe with codec 7 (AVC), followed by packet type 0
            // (sequence header) and a zero composition time. Then comes the decoder configuration
            // record: version 1, three SPS bytes, 0xFF for 4-byte NAL lengths and 0xE1 for one
            // SPS. The SPS length is written as a zero byte plus one low byte, so this only holds
            // for an SPS under 256 bytes.
            avc.write(new byte[]{0x17, 0, 0, 0, 0, 1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1, 0, (byte) sps.length});
            avc.write(sps);
            // One PPS follows, with the same two-byte length and the same under-256 limit.
            avc.write(new byte[]{1, 0, (byte) pps.length});
            avc.write(pps);
            send(streamer, avc.toByteArray(), 0, FlvType.VIDEO);
            for (int i = 0; i < nals.size(); i++) {
                byte[] nal = strip(nals.get(i));
                ByteBuffer tag = ByteBuffer.allocate(9 + nal.length);
                // The first frame is tagged 0x17 (keyframe) and later ones 0x27 (inter frame).
                // Packet type 1 marks NAL data, three zero bytes give the composition time, and a
                // 4-byte big-endian length matches the 0xFF in the record. That makes 1 + 1 + 3 +
                // 4 = 9 header bytes.
                tag.put((byte) (i == 0 ? 0x17 : 0x27)).put((byte) 1).put(new byte[3]).putInt(nal.length).put(nal);
                // Video timestamps are in milliseconds: 0, 33, 66 ... 957.
                send(streamer, tag.array(), i * 33, FlvType.VIDEO);
            }
            // Audio: an AAC sequence header, then frames from the stand-in encoder.
            AudioEncoder audio = new AudioEncoder();
            audio.prepareAudioEncoder(64_000, 32000, 4096, true);
            byte[] asc = audio.audioSpecificConfig();
            // 0xAF marks AAC audio, and the 0 after it marks an AAC sequence header carrying the
            // first two AudioSpecificConfig bytes.
            send(streamer, new byte[]{(byte) 0xAF, 0, asc[0], asc[1]}, 0, FlvType.AUDIO);
            for (int i = 0; i < 40; i++) {
                // Encodes 4096 zero bytes each time, so the content is silence; only the frame
                // count matters to the checks.
                byte[] frame = audio.encodeFrame(new byte[4096]);
                byte[] tag = new byte[2 + frame.length];
                tag[0] = (byte) 0xAF;
                // AAC packet type 1 marks a raw frame, not a header.
                tag[1] = 1;
                System.arraycopy(frame, 0, tag, 2, frame.length);
                // Forty frames 32 ms apart, the last at 39 * 32 = 1248 ms.
                send(streamer, tag, i * 32, FlvType.AUDIO);
            }
            // Gives the sent tags a second to reach the server before the session is closed.
            Thread.sleep(1000);
            streamer.close(true);
            assertTrue(events.disconnected.await(5, TimeUnit.SECONDS));
            assertFalse(streamer.pipeline.ready);

            File recording = nginx.recording("match");
            // Waits for 31 video tags (30 frames plus the header) and 41 audio tags (40 frames
            // plus the header).
            FlvFile flv = waitForRecording(recording, 30 + 1, 40 + 1);
            // nginx writes the sequence headers it holds at the start of the file, then the ones it receives.
            assertTrue(flv.count(9, 0) >= 1);
            // Type 9 is FLV video and type 8 is audio. The frame counts must match exactly, while
            // the header counts may exceed one.
            assertEquals(30, flv.count(9, 1));
            assertTrue(flv.count(8, 0) >= 1);
            assertEquals(40, flv.count(8, 1));
            FlvFile.Tag header = flv.tags.stream().filter(t -> t.type == 9 && t.data[1] == 0).findFirst().get();
            assertArrayEquals(avc.toByteArray(), header.data);
        }
    }

    @Test
    public void droppedConnectionIsReportedOnce() throws Exception {
        try (NginxRtmp nginx = NginxRtmp.start()) {
            Events events = new Events();
            RtpStreamer streamer = new RtpStreamer(events);
            streamer.startSession(nginx.url("match"), false);
            assertTrue("publish: " + events.reason, events.success.await(10, TimeUnit.SECONDS));
            // nginx-rtmp drops a publisher whose message passes its max_message (1 MB): the sender and the reader both fail.
            send(streamer, new byte[8 << 20], 0, FlvType.VIDEO);
            assertTrue(events.failed.await(10, TimeUnit.SECONDS));
            // The extra second lets a second failure report arrive, so the next assert can prove
            // there was only one.
            Thread.sleep(1000);
            assertEquals(events.reason, 1, events.failures.get());
        }
    }

    @Test
    public void refusedConnectionReportsItsReason() throws Exception {
        int port;
        // Binding port 0 takes a free ephemeral port, and closing the socket leaves nothing
        // listening there, so the connect is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Events events = new Events();
        RtpStreamer streamer = new RtpStreamer(events);
        streamer.setMaxRetries(10);
        streamer.startSession("rtmp://127.0.0.1:" + port + "/live/match", false);
        assertTrue(events.failed.await(10, TimeUnit.SECONDS));
        assertTrue(events.reason, events.reason.contains("Connection refused"));
        assertTrue(streamer.getCanRetry());
        // This passes only while onConnectionSuccess never fired.
        assertEquals(0, events.success.getCount() == 0 ? 1 : 0);
    }

    @Test
    public void endpointWithoutStreamNameIsMalformed() throws Exception {
        Events events = new Events();
        RtpStreamer streamer = new RtpStreamer(events);
        // The URL has an app path but no stream name after it.
        streamer.startSession("rtmp://127.0.0.1/live", false);
        assertTrue(events.failed.await(5, TimeUnit.SECONDS));
        assertEquals(RtpStreamer.MALFORMED, events.reason);
    }

    @Test
    public void amf0RoundTrip() throws Exception {
        Amf0.EcmaArray meta = new Amf0.EcmaArray();
        meta.put("width", 858.0);
        meta.put("stereo", true);
        // The encoded values are a string, a number, a null and an ECMA array; 0x02 is the AMF0
        // string marker that the first value must start with.
        byte[] encoded = Amf0.encode("onMetaData", 1.0, null, meta);
        assertEquals(0x02, encoded[0]);
        // Values come back in encoding order, with null kept as null and the array decoded as a
        // Map.
        List<Object> values = Amf0.decodeAll(encoded);
        assertEquals("onMetaData", values.get(0));
        assertEquals(1.0, values.get(1));
        assertEquals(null, values.get(2));
        assertEquals(858.0, ((Map<?, ?>) values.get(3)).get("width"));
        assertEquals(true, ((Map<?, ?>) values.get(3)).get("stereo"));
    }

    @Test
    public void chunkHeaderIsType0WithLittleEndianStreamId() {
        // The expected bytes are basic header 6 (format 0, chunk stream 6), timestamp 0x010203 as
        // 1,2,3, and length 300 = 0x00012C as 0,1,44. Then come type 9 and message stream id 1 in
        // little-endian order as 1,0,0,0, for 12 bytes in all.
        byte[] h = RtpStreamer.chunkHeader(6, 9, 1, 0x010203, 300);
        assertArrayEquals(new byte[]{6, 1, 2, 3, 0, 1, 44, 9, 1, 0, 0, 0}, h);
        // Timestamp 0x1000000 (16,777,216) does not fit in three bytes, so the field holds
        // 0xFFFFFF and a 4-byte big-endian extended timestamp follows. That makes 16 bytes, and
        // byte 12 is its top byte, 1.
        byte[] ext = RtpStreamer.chunkHeader(4, 8, 1, 0x1000000L, 5);
        assertEquals(16, ext.length);
        assertEquals((byte) 0xFF, ext[1]);
        assertEquals(1, ext[12]);
    }

    /**
     * Skips the encoders: audio goes through the audio config's callback, and every other type
     * goes through the video packetizer's callback.
     */
    private static void send(RtpStreamer streamer, byte[] body, long ts, FlvType type) {
        FlvPacket packet = new FlvPacket(body, ts, body.length, type);
        if (type == FlvType.AUDIO) streamer.pipeline.audioConfig.getCallback().onPacket(packet);
        else streamer.pipeline.videoPacketizer.getVideoPacketCallback().onVideoPacket(packet);
    }

    private static byte[] strip(byte[] annexB) {
        // An Annex B start code is either 00 00 01 or 00 00 00 01, and only the short form has 1
        // at index 2. The input must begin with a start code.
        int n = annexB[2] == 1 ? 3 : 4;
        byte[] out = new byte[annexB.length - n];
        System.arraycopy(annexB, n, out, 0, out.length);
        return out;
    }

    /**
     * Re-parses the file every 100 ms for up to 5 s until both tag counts are reached. On timeout
     * it fails only if the file is missing, and otherwise returns the last parse so the count
     * asserts show the shortfall.
     */
    static FlvFile waitForRecording(File file, int videoTags, int audioTags) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        FlvFile flv = null;
        while (System.currentTimeMillis() < deadline) {
            if (file.isFile()) {
                flv = new FlvFile(file);
                if (flv.tags.stream().filter(t -> t.type == 9).count() >= videoTags
                        && flv.tags.stream().filter(t -> t.type == 8).count() >= audioTags) return flv;
            }
            Thread.sleep(100);
        }
        assertTrue("no recording " + file, file.isFile());
        return flv;
    }
}
