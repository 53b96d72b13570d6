// Stand-in for the streaming library's microphone reader (MicrophoneManager): reads the AudioRecord (Robolectric's shadow under tests) in real time.
package camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import audio.AudioSession;

public class MicrophoneManager {
    public int channel = AudioFormat.CHANNEL_IN_MONO;
    public int sampleRate = 32000;
    public int bufferSize;
    public byte[] pcmBuffer;
    public byte[] pcmBufferMuted;
    public AudioRecord audioRecord;
    public AudioSession audioSession;
    public volatile boolean created;
    public volatile boolean muted;
    public volatile boolean running;
    private Thread thread;

    /** Starts reading the microphone; each read goes to the encoder (zeros while muted). */
    public synchronized void start(AudioEncoder encoder) {
        // This stub never creates its AudioRecord, unlike the library's MicrophoneManager, whose
        // createMicrophone builds it. The caller must set audioRecord, pcmBuffer, pcmBufferMuted
        // and created first, or start returns without reading.
        if (running || !created || audioRecord == null) return;
        sampleRate = audioRecord.getSampleRate();
        audioRecord.startRecording();
        running = true;
        Thread t = new Thread(() -> loop(encoder), "microphone");
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    public synchronized void stop() {
        running = false;
        Thread t = thread;
        thread = null;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (IllegalStateException ignored) {
            }
        }
        created = false;
    }

    private void loop(AudioEncoder encoder) {
        int channels = channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        long bytesPerSecond = (long) sampleRate * channels * 2;
        long startUs = System.nanoTime() / 1000;
        long bytesRead = 0;
        while (running) {
            int n = audioRecord.read(pcmBuffer, 0, pcmBuffer.length);
            if (n <= 0) {
                if (!sleepUs(5000)) return;
                continue;
            }
            long captureUs = startUs + bytesRead * 1_000_000L / bytesPerSecond;
            bytesRead += n;
            encoder.inputPcm(muted ? pcmBufferMuted : pcmBuffer, n, captureUs);
            // A source faster than real time (an emulated microphone) is held back to real time.
            long aheadUs = startUs + bytesRead * 1_000_000L / bytesPerSecond - System.nanoTime() / 1000;
            if (aheadUs > 0 && !sleepUs(aheadUs)) return;
        }
    }

    private static boolean sleepUs(long us) {
        try {
            Thread.sleep(us / 1000, (int) (us % 1000) * 1000);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
