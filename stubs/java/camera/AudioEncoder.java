// Stand-in for the streaming library's audio encoder (AudioEncoder over the device's AAC MediaCodec): plain-Java AAC-LC frames.
package camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import java.nio.ByteBuffer;

/**
 * Cuts the microphone's 16-bit PCM into AAC frames of 1024 samples a channel and codes each as an
 * AAC-LC raw data block. This stand-in has no psychoacoustic model nor Huffman spectral coder: it
 * codes no spectral band (max_sfb 0), so every frame decodes as silence. The frames, their timing
 * and the AudioSpecificConfig are those a device's encoder gives.
 */
public class AudioEncoder {
    public interface Listener {
        void onAacData(ByteBuffer aac, MediaCodec.BufferInfo info);
    }

    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public volatile boolean running;
    public int sampleRate = 44100;
    public int channels = 2;
    public int bitRate;
    public MediaFormat outputFormat;
    private Listener listener;
    private byte[] pending;
    private int pendingSize;
    private long samplesOut;
    private long startTimeUs;
    private long baseUs = -1;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean prepareAudioEncoder(int bitRate, int sampleRate, int maxInputSize, boolean isStereo) {
        int index = sampleRateIndex(sampleRate);
        if (index < 0) return false;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channels = isStereo ? 2 : 1;
        pending = new byte[1024 * 2 * channels];
        pendingSize = 0;
        outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        outputFormat.setByteBuffer("csd-0", ByteBuffer.wrap(audioSpecificConfig()));
        return true;
    }

    /** AudioSpecificConfig: AAC LC (2), the sample rate index, the channel configuration. */
    public byte[] audioSpecificConfig() {
        int config = (2 << 11) | (sampleRateIndex(sampleRate) << 7) | (channels << 3);
        return new byte[]{(byte) (config >>> 8), (byte) config};
    }

    public static int sampleRateIndex(int rate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) if (SAMPLE_RATES[i] == rate) return i;
        return -1;
    }

    public synchronized void start(long startTimeUs) {
        this.startTimeUs = startTimeUs;
        samplesOut = 0;
        pendingSize = 0;
        baseUs = -1;
        running = pending != null;
    }

    public synchronized void stop() {
        running = false;
    }

    /** Takes size bytes of interleaved 16-bit PCM, captured at captureTimeUs (System.nanoTime()/1000). */
    public synchronized void inputPcm(byte[] pcm, int size, long captureTimeUs) {
        if (!running) return;
        if (baseUs < 0) baseUs = Math.max(0, captureTimeUs - startTimeUs);
        int offset = 0;
        while (offset < size) {
            int n = Math.min(size - offset, pending.length - pendingSize);
            System.arraycopy(pcm, offset, pending, pendingSize, n);
            pendingSize += n;
            offset += n;
            if (pendingSize == pending.length) {
                byte[] frame = encodeFrame(pending);
                long pts = baseUs + samplesOut * 1_000_000L / sampleRate;
                samplesOut += 1024;
                pendingSize = 0;
                Listener l = listener;
                if (l != null) {
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    info.set(0, frame.length, pts, 0);
                    l.onAacData(ByteBuffer.wrap(frame), info);
                }
            }
        }
    }

    /** One raw_data_block: an SCE (mono) or CPE (stereo) with no coded band, then END. */
    public byte[] encodeFrame(byte[] pcm) {
        BitWriter b = new BitWriter();
        if (channels == 2) {
            b.u(3, 1);      // ID_CPE
            b.u(4, 0);      // element_instance_tag
            b.bit(0);       // common_window
            channelStream(b);
            channelStream(b);
        } else {
            b.u(3, 0);      // ID_SCE
            b.u(4, 0);
            channelStream(b);
        }
        b.u(3, 7);          // ID_END
        b.alignZero();
        return b.toByteArray();
    }

    private static void channelStream(BitWriter b) {
        b.u(8, 100);        // global_gain
        b.bit(0);           // ics_reserved_bit
        b.u(2, 0);          // window_sequence: ONLY_LONG
        b.bit(0);           // window_shape
        b.u(6, 0);          // max_sfb
        b.bit(0);           // predictor_data_present
        b.bit(0);           // pulse_data_present
        b.bit(0);           // tns_data_present
        b.bit(0);           // gain_control_data_present
    }
}
