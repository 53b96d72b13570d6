// Stands for the platform's MediaMuxer (MPEG-4 output) under Robolectric, whose own shadow writes the bare samples:
// keeps the tracks' formats and samples and writes them as an MP4 with mp4parser on stop.
package com.velvetro.swishLive;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.AudioSpecificConfig;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.DecoderConfigDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.ESDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.SLConfigDescriptor;
import org.mp4parser.boxes.iso14496.part14.ESDescriptorBox;
import org.mp4parser.boxes.iso14496.part15.AvcConfigurationBox;
import org.mp4parser.boxes.sampleentry.AudioSampleEntry;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.muxer.AbstractTrack;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** H.264 (Annex B samples, SPS/PPS in csd-0/csd-1) and AAC (raw frames, AudioSpecificConfig in csd-0), as the recorder writes them. */
@Implements(MediaMuxer.class)
public class Mp4Muxer {
    /**
     * The output file: the constructor creates or empties it, and stop writes the whole movie into
     * it.
     */
    private String path;
    private final List<Input> tracks = new ArrayList<>();
    /**
     * addTrack is allowed only while this is false; writeSampleData and stop are allowed only
     * while it is true, and stop sets it back to false.
     */
    private boolean started;

    /**
     * Holds one track until stop. samples and times are parallel lists with one entry per written
     * sample, and times are in microseconds as given. sync holds the 1-based numbers of key-frame
     * samples.
     */
    private static final class Input {
        final MediaFormat format;
        final List<byte[]> samples = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        final List<Long> sync = new ArrayList<>();

        Input(MediaFormat format) {
            this.format = format;
        }
    }

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        // Opening and closing the file right away means a path that can't be written fails here
        // with IOException, not at stop. The format argument is never read.
        new FileOutputStream(path).close();
        this.path = path;
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        if (started) throw new IllegalStateException("Muxer is not initialized.");
        tracks.add(new Input(format));
        // Indices follow call order, so a video track added first and an audio track added second
        // get 0 and 1.
        return tracks.size() - 1;
    }

    @Implementation
    protected void start() {
        started = true;
    }

    @Implementation
    protected void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!started) throw new IllegalStateException("Can't write, muxer is not started");
        Input track = tracks.get(trackIndex);
        byte[] data = new byte[info.size];
        // A duplicate is read, so the caller's buffer keeps its position and limit; info.size
        // bytes are copied, starting at info.offset.
        buffer.duplicate().position(info.offset).get(data);
        // Numbers count from 1 and are taken before the sample is added: with two samples already
        // stored, a key frame becomes sample 3.
        if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) track.sync.add(track.samples.size() + 1L);
        // Video is turned from Annex B into length-prefixed form here, so track sees only the MP4
        // layout; audio is stored as written.
        track.samples.add(video(track) ? lengthPrefixed(data) : data);
        track.times.add(info.presentationTimeUs);
    }

    @Implementation
    protected void stop() {
        if (!started) throw new IllegalStateException("Can't stop due to wrong state.");
        started = false;
        Movie movie = new Movie();
        for (Input track : tracks) movie.addTrack(track(track));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The file is opened again and replaced with the built movie. An IOException from
            // building or writing comes out as IllegalStateException, with started already
            // cleared.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        } catch (IOException e) {
            throw new IllegalStateException("Failed to stop the muxer", e);
        }
    }

    private static boolean video(Input track) {
        // Only a MIME type starting with "video/" counts as video. Every other track is built as
        // AAC and needs a sample rate, a channel count and csd-0.
        return track.format.getString(MediaFormat.KEY_MIME).startsWith("video/");
    }

    /** The track with its sample entry; each sample lasts until the next one's time (the last as long as the one before). */
    private static Track track(Input input) {
        boolean video = video(input);
        MediaFormat format = input.format;
        // Video counts in 90 kHz ticks. Audio counts in its own sample rate, so an audio duration
        // is a number of audio samples.
        long timescale = video ? 90_000 : format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        SampleEntry entry = video ? avc1(format) : mp4a(format);
        int n = input.samples.size();
        long[] durations = new long[n];
        for (int i = 0; i + 1 < n; i++) {
            // Each time is converted to ticks before the subtraction, so the durations add up to
            // the last tick minus the first without drift. At 90 kHz, times 0, 33333 and 66667 µs
            // give ticks 0, 2999 and 6000, so the durations are 2999 and 3001.
            durations[i] = input.times.get(i + 1) * timescale / 1_000_000 - input.times.get(i) * timescale / 1_000_000;
        }
        // In that example the last sample also gets 3001. A single sample keeps duration 0, and no
        // samples gives empty arrays.
        if (n > 1) durations[n - 1] = durations[n - 2];
        List<Sample> samples = new ArrayList<>();
        for (byte[] data : input.samples) samples.add(new SampleImpl(ByteBuffer.wrap(data), entry));
        // Key-frame numbers are passed only for video; the audio track reports null even if its
        // samples came with the key-frame flag.
        long[] sync = video ? input.sync.stream().mapToLong(Long::longValue).toArray() : null;
        TrackMetaData meta = new TrackMetaData();
        meta.setTimescale(timescale);
        if (video) {
            meta.setWidth(format.getInteger(MediaFormat.KEY_WIDTH));
            meta.setHeight(format.getInteger(MediaFormat.KEY_HEIGHT));
        }
        return new AbstractTrack(video ? "video" : "audio") {
            @Override public List<SampleEntry> getSampleEntries() { return Collections.singletonList(entry); }
            @Override public long[] getSampleDurations() { return durations; }
            @Override public long[] getSyncSamples() { return sync; }
            @Override public TrackMetaData getTrackMetaData() { return meta; }
            @Override public String getHandler() { return video ? "vide" : "soun"; }
            @Override public List<Sample> getSamples() { return samples; }
            @Override public void close() { }
        };
    }

    private static VisualSampleEntry avc1(MediaFormat format) {
        // Only the first NAL unit of each buffer is used. A buffer without a 00 00 01 start code
        // yields no units, so get(0) throws.
        byte[] sps = units(bytes(format.getByteBuffer("csd-0"))).get(0);
        byte[] pps = units(bytes(format.getByteBuffer("csd-1"))).get(0);
        AvcConfigurationBox config = new AvcConfigurationBox();
        config.setConfigurationVersion(1);
        // Profile, compatibility and level are SPS bytes 1 to 3, after the NAL header byte. For an
        // SPS beginning 67 42 C0 1F they are 0x42, 0xC0 and 0x1F.
        config.setAvcProfileIndication(sps[1] & 0xFF);
        config.setProfileCompatibility(sps[2] & 0xFF);
        config.setAvcLevelIndication(sps[3] & 0xFF);
        // 3 declares 4-byte NAL lengths, which must match the 4-byte prefixes that lengthPrefixed
        // writes before each unit.
        config.setLengthSizeMinusOne(3);
        config.setSequenceParameterSets(Collections.singletonList(ByteBuffer.wrap(sps)));
        config.setPictureParameterSets(Collections.singletonList(ByteBuffer.wrap(pps)));
        VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
        entry.setDataReferenceIndex(1);
        entry.setWidth(format.getInteger(MediaFormat.KEY_WIDTH));
        entry.setHeight(format.getInteger(MediaFormat.KEY_HEIGHT));
        entry.addBox(config);
        return entry;
    }

    private static AudioSampleEntry mp4a(MediaFormat format) {
        AudioSpecificConfig audioConfig = new AudioSpecificConfig();
        byte[] asc = bytes(format.getByteBuffer("csd-0"));
        // The first two bytes of csd-0 hold 5 bits of object type, 4 bits of frequency index and 4
        // bits of channel configuration. For 12 10: the object type is 0x12 >> 3 = 2, the
        // frequency index is (2 << 1) | (0x10 >> 7) = 4, and the channels are (0x10 >> 3) & 0xF =
        // 2.
        audioConfig.setOriginalAudioObjectType((asc[0] & 0xFF) >> 3);
        audioConfig.setSamplingFrequencyIndex(((asc[0] & 7) << 1) | ((asc[1] & 0xFF) >> 7));
        // asc[1] is shifted without a mask, but & 0xF keeps only bits 3 to 6 of the byte, so sign
        // extension never reaches the result.
        audioConfig.setChannelConfiguration((asc[1] >> 3) & 0xF);
        DecoderConfigDescriptor decoderConfig = new DecoderConfigDescriptor();
        decoderConfig.setObjectTypeIndication(0x40);
        decoderConfig.setStreamType(5);
        decoderConfig.setBufferSizeDB(1536);
        decoderConfig.setAudioSpecificInfo(audioConfig);
        SLConfigDescriptor slConfig = new SLConfigDescriptor();
        slConfig.setPredefined(2);
        ESDescriptor descriptor = new ESDescriptor();
        descriptor.setDecoderConfigDescriptor(decoderConfig);
        descriptor.setSlConfigDescriptor(slConfig);
        ESDescriptorBox esds = new ESDescriptorBox();
        esds.setEsDescriptor(descriptor);
        AudioSampleEntry entry = new AudioSampleEntry(AudioSampleEntry.TYPE3);
        entry.setDataReferenceIndex(1);
        // Channel count and sample rate come from the format keys, not from the fields parsed out
        // of csd-0.
        entry.setChannelCount(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        entry.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        entry.setSampleSize(16);
        entry.addBox(esds);
        return entry;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        // Copies the bytes from position to limit without moving the buffer's own position.
        byte[] b = new byte[buffer.remaining()];
        buffer.duplicate().get(b);
        return b;
    }

    /** The NAL units of an Annex B buffer, without their start codes. */
    private static List<byte[]> units(byte[] b) {
        // A unit runs from just after one start code to just before the next, less the zero bytes
        // that end trims. Bytes before the first code are dropped. For 00 00 00 01 67 AA 00 00 00
        // 01 68 BB, codes are found at 1 and 7, giving the units 67 AA and 68 BB.
        List<byte[]> units = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 2 < b.length; i++) {
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1) {
                if (start >= 0) units.add(Arrays.copyOfRange(b, start, end(b, start, i)));
                start = i + 3;
                i += 2;
            }
        }
        if (start >= 0) units.add(Arrays.copyOfRange(b, start, end(b, start, b.length)));
        return units;
    }

    /** A unit ends before the zero bytes that lead the next start code. */
    private static int end(byte[] b, int start, int end) {
        while (end > start && b[end - 1] == 0) end--;
        // The result never goes below start, so two start codes in a row give an empty unit rather
        // than a negative range.
        return end;
    }

    /** The sample as MP4 stores H.264: each NAL unit after its 4-byte length. */
    private static byte[] lengthPrefixed(byte[] annexB) {
        // Units 67 AA and 68 BB become 00 00 00 02 67 AA 00 00 00 02 68 BB. The prefixes are
        // big-endian ints, ByteBuffer's default. The buffer is sized to the units plus 4 bytes
        // each, so array() returns exactly the written bytes.
        List<byte[]> units = units(annexB);
        ByteBuffer out = ByteBuffer.allocate(units.stream().mapToInt(u -> u.length + 4).sum());
        for (byte[] unit : units) out.putInt(unit.length).put(unit);
        return out.array();
    }
}
