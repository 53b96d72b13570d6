// Stand-in for the streaming library's microphone effects holder (AudioPostProcessEffect): the audio effects of one AudioRecord session.
package audio;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

public class AudioSession {
    public final int sessionId;

    public AudioSession(int sessionId) {
        this.sessionId = sessionId;
    }

    /** Turns the device's echo canceler on for this session, where the device has one. */
    public boolean enableEchoCanceler() {
        if (!AcousticEchoCanceler.isAvailable()) return false;
        AcousticEchoCanceler canceler = AcousticEchoCanceler.create(sessionId);
        return canceler != null && canceler.setEnabled(true) == AcousticEchoCanceler.SUCCESS;
    }

    /** Turns the device's noise suppressor on for this session, where the device has one. */
    public boolean enableNoiseSuppressor() {
        if (!NoiseSuppressor.isAvailable()) return false;
        NoiseSuppressor suppressor = NoiseSuppressor.create(sessionId);
        return suppressor != null && suppressor.setEnabled(true) == NoiseSuppressor.SUCCESS;
    }
}
