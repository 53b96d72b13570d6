/*
 * setUp reaches the handler's private streamer and its queue by reflection, and each test reads
 * what the handler queued by draining that queue. The tests cover AAC and AVC sequence headers
 * before frames, muting, stripping of repeated parameter sets, and which connection failures are
 * retried.
 */
package app.streaming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import app.media.flv.FlvPacket;
import app.media.flv.FlvType;
import app.stream.ConnectChecker;
import client.RtpStreamer;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FLV tags RtpStreamHandler packs from the encoders' AAC and H.264 output. */
@RunWith(RobolectricTestRunner.class)
public class RtpStreamHandlerTest {
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 66, (byte) 0xC0, 30, (byte) 0xDA, 0x05};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43};
    private static final byte[] P_FRAME = {0, 0, 1, 0x41, (byte) 0x9A, 0x02};

    private RtpStreamHandler handler;
    private RtpStreamer streamer;
    private BlockingQueue<FlvPacket> queue;

    /**
     * Ignores every connection event, since these tests only look at queued packets.
     */
    static final class NoEvents implements ConnectChecker {
        @Override public void onConnectionStarted(String rtmpUrl) { }
        @Override public void onConnectionFailed(String reason) { }
        @Override public void onConnectionSuccess() { }
        @Override public void onDisconnect() { }
        @Override public void onAuthSuccess() { }
        @Override public void onAuthError() { }
        @Override public void onNewBitrate() { }
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        handler = new RtpStreamHandler(RuntimeEnvironment.getApplication(), new NoEvents());
        // The names streamer and queue must match the private fields, or getDeclaredField throws
        // NoSuchFieldException.
        Field f = RtpStreamHandler.class.getDeclaredField("streamer");
        f.setAccessible(true);
        streamer = (RtpStreamer) f.get(handler);
        // As once publish has started.
        streamer.pipeline.ready = true;
        Field q = RtpStreamer.class.getDeclaredField("queue");
        q.setAccessible(true);
        queue = (BlockingQueue<FlvPacket>) q.get(streamer);
    }

    private List<FlvPacket> sent() {
        List<FlvPacket> out = new ArrayList<>();
        // drainTo empties the queue, so each call returns only the packets queued since the
        // previous one.
        queue.drainTo(out);
        return out;
    }

    private static MediaCodec.BufferInfo info(int size, long ptsUs, int flags) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0 and the given size cover the whole wrapped array; presentation times are in
        // microseconds.
        info.set(0, size, ptsUs, flags);
        return info;
    }

    @Test
    public void aacSequenceHeaderThenRawFrames() {
        handler.configureAudio();
        byte[] frame = {0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
        // Times go in as microseconds and come out as millisecond timestamps: 1_500_000 becomes
        // 1500.
        handler.sendAudio(ByteBuffer.wrap(frame), info(frame.length, 1_500_000, 0));
        handler.sendAudio(ByteBuffer.wrap(frame), info(frame.length, 1_532_000, 0));
        List<FlvPacket> packets = sent();
        // Two sends give two packets: the sequence header, stamped with the first frame's time,
        // and the second frame raw.
        assertEquals(2, packets.size());
        FlvPacket header = packets.get(0);
        assertEquals(FlvType.AUDIO, header.getType());
        assertEquals(1500, header.getTimeStamp());
        // 0xAF: AAC, 44 kHz flag, 16-bit, stereo; 0: sequence header; 0x12 0x90: AAC LC, 32 kHz, 2 channels.
        assertArrayEquals(new byte[]{(byte) 0xAF, 0, 0x12, (byte) 0x90, (byte) 0xFF, (byte) 0xF9, 0x54, (byte) 0x80, 1, 0x7F, (byte) 0xFC},
                header.getBuffer());
        FlvPacket raw = packets.get(1);
        assertEquals(1532, raw.getTimeStamp());
        // A raw packet is two header bytes, 0xAF then 1, followed by the frame unchanged: 2 + 6 =
        // 8 bytes.
        assertEquals(2 + frame.length, raw.getLength());
        assertEquals((byte) 0xAF, raw.getBuffer()[0]);
        assertEquals(1, raw.getBuffer()[1]);
        assertArrayEquals(frame, java.util.Arrays.copyOfRange(raw.getBuffer(), 2, raw.getLength()));
    }

    @Test
    public void mutedAudioSendsNothing() {
        handler.configureAudio();
        handler.muteAudio();
        handler.sendAudio(ByteBuffer.wrap(new byte[6]), info(6, 0, 0));
        // Audio configured and then muted queues no packet at all, not even the sequence header.
        assertTrue(sent().isEmpty());
    }

    @Test
    public void avcSequenceHeaderThenLengthPrefixedNalUnits() {
        // No frame goes out before the SPS and PPS are known.
        handler.sendVideo(ByteBuffer.wrap(IDR), info(IDR.length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME));
        assertTrue(sent().isEmpty());

        handler.sendSpsAndPps(ByteBuffer.wrap(SPS), ByteBuffer.wrap(PPS));
        // The earlier IDR queued nothing; the header below carries the 2000 ms timestamp of the
        // IDR sent here.
        handler.sendVideo(ByteBuffer.wrap(IDR), info(IDR.length, 2_000_000, MediaCodec.BUFFER_FLAG_KEY_FRAME));
        handler.sendVideo(ByteBuffer.wrap(P_FRAME), info(P_FRAME.length, 2_033_000, 0));
        List<FlvPacket> packets = sent();
        assertEquals(3, packets.size());

        // Both parameter sets appear without their four-byte start codes: SPS's 10 bytes become 6
        // after the length 0, 6, and PPS's 8 become 4 after 0, 4.
        byte[] avcc = {0x17, 0, 0, 0, 0, 1, 66, 0, 30, (byte) 0xFF, (byte) 0xE1, 0, 6, 0x67, 66, (byte) 0xC0, 30, (byte) 0xDA, 0x05,
                1, 0, 4, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
        assertArrayEquals(avcc, packets.get(0).getBuffer());
        assertEquals(FlvType.VIDEO, packets.get(0).getType());
        assertEquals(2000, packets.get(0).getTimeStamp());

        // Each frame loses its start code and gains a four-byte big-endian length: IDR's 9 bytes
        // less a four-byte code leave 5, and P_FRAME's 6 less a three-byte code leave 3. The first
        // byte is 0x17 with the key-frame flag and 0x27 without it.
        assertArrayEquals(new byte[]{0x17, 1, 0, 0, 0, 0, 0, 0, 5, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43}, packets.get(1).getBuffer());
        assertArrayEquals(new byte[]{0x27, 1, 0, 0, 0, 0, 0, 0, 3, 0x41, (byte) 0x9A, 0x02}, packets.get(2).getBuffer());
        assertEquals(2033, packets.get(2).getTimeStamp());
    }

    @Test
    public void repeatedSpsPpsAreStrippedAndBareOnesDropped() {
        handler.sendSpsAndPps(ByteBuffer.wrap(SPS), ByteBuffer.wrap(PPS));
        handler.sendVideo(ByteBuffer.wrap(IDR), info(IDR.length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME));
        sent();
        ByteBuffer withHeaders = ByteBuffer.allocate(SPS.length + PPS.length + IDR.length);
        // flip() sets the limit to the bytes written, so remaining() is the combined length passed
        // as the size.
        withHeaders.put(SPS).put(PPS).put(IDR).flip();
        handler.sendVideo(withHeaders, info(withHeaders.remaining(), 1_000_000, MediaCodec.BUFFER_FLAG_KEY_FRAME));
        handler.sendVideo(ByteBuffer.wrap(SPS), info(SPS.length, 1_000_000, 0));
        List<FlvPacket> packets = sent();
        // One packet results: the SPS and PPS ahead of the IDR are removed, leaving the bytes of a
        // bare IDR, and the lone SPS queues nothing.
        assertEquals(1, packets.size());
        assertArrayEquals(new byte[]{0x17, 1, 0, 0, 0, 0, 0, 0, 5, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43}, packets.get(0).getBuffer());
    }

    @Test
    public void retriesEndAfterTenAndNeverForMalformedEndpoints() {
        handler.resetRetries();
        assertTrue(handler.shouldRetry("Error configure stream, Connection refused"));
        assertTrue(!handler.shouldRetry(RtpStreamer.MALFORMED));
        // With the retry count at 0, even a retriable error is no longer retried.
        streamer.retries = 0;
        assertTrue(!handler.shouldRetry("Error configure stream, Connection refused"));
    }
}
