/*
 * Starts RtpService with Robolectric's ServiceController from an Intent that carries an endpoint,
 * a quality, a mode and a recording flag. The tests then wait on the companion's streamState by
 * running the main looper in short real-time slices. One test publishes to a local NginxRtmp
 * server and checks the FLV it stores. It also checks the MP4 the service writes and cuts a
 * capsule from it. The other test points at a port with nothing listening and checks the retry
 * counter, the toast and the Failed message. The companion's fields outlive each test, so tearDown
 * and a finally block reset them.
 */
package com.velvetro.swishLive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import app.live.viewmodel.LiveSourceType;
import app.nav.StreamState;
import client.FlvFile;
import client.NginxRtmp;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.velvetro.swishLive.models.Capsule;
import com.velvetro.swishLive.models.LiveSettings;
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleViewModel;
import java.io.File;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Going live: RtpService publishes the camera and microphone to nginx-rtmp and records the match. */
@RunWith(RobolectricTestRunner.class)
public class RtpServiceTest {
    /**
     * Kept in a field so tearDown can destroy the service even when an assertion fails partway
     * through.
     */
    private ServiceController<RtpService> controller;

    @After
    public void tearDown() {
        // Null when a test fails before the service is built.
        if (controller != null) controller.destroy();
        // The companion's streamer, zoom and state are shared by all tests, so each one is put
        // back to its starting value here.
        RtpService.Companion.setStreamer(null);
        RtpService.Companion.setZoom(0);
        RtpService.Companion.getStreamState().setValue(StreamState.Idle.INSTANCE);
    }

    /**
     * Runs queued main-looper tasks every 50 ms with real sleeps in between so background threads
     * can advance. The last idle runs what they posted during the final sleep; idleFor(100), for
     * example, idles about twice in the loop and once more after it.
     */
    private void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the start Intent with the extras that both tests share, using HIGH quality and STREAM
     * mode.
     */
    private Intent intent(String endpoint, boolean recording) {
        return new Intent(RuntimeEnvironment.getApplication(), RtpService.class)
                .putExtra("endpoint", endpoint)
                .putExtra("quality", LiveSettings.HIGH)
                .putExtra("mode", LiveSourceType.STREAM)
                .putExtra("recordingEnabled", recording);
    }

    @Test
    public void streamsToNginxAndRecordsTheMatch() throws Exception {
        try (NginxRtmp nginx = NginxRtmp.start()) {
            // Zoom is set before the service starts, and the test expects the camera to show it as
            // 1.6 within 0.01.
            RtpService.Companion.setZoom(2); // set on the preview
            controller = Robolectric.buildService(RtpService.class, intent(nginx.url("studio"), true)).create().startCommand(0, 1);
            assertEquals(1.6f, RtpService.Companion.getStreamer().cameraManager.getZoom(), 0.01f);
            // Polls for up to 10 s and stops as soon as the state becomes Started.
            long deadline = System.currentTimeMillis() + 10_000;
            while (!(RtpService.Companion.getStreamState().getValue() instanceof StreamState.Started)
                    && System.currentTimeMillis() < deadline) {
                idleFor(100);
            }
            assertTrue(String.valueOf(RtpService.Companion.getStreamState().getValue()),
                    RtpService.Companion.getStreamState().getValue() instanceof StreamState.Started);
            assertEquals(Boolean.TRUE, RtpService.Companion.getServiceRunning().getValue());
            // Three seconds of streaming give the server enough frames for the 60-frame checks
            // below.
            idleFor(3000);
            RtpService.Companion.stopRecording(LiveSourceType.STREAM);
            idleFor(300);

            // In FLV, tag type 9 is video and 8 is audio; the second argument separates the
            // sequence header (0) from frames (1), as the assertion messages read.
            FlvFile flv = waitForTags(nginx.recording("studio"), 60, 60);
            assertTrue("AVC header", flv.count(9, 0) >= 1);
            assertTrue("AAC header", flv.count(8, 0) >= 1);
            assertTrue("video frames: " + flv.count(9, 1), flv.count(9, 1) >= 60);
            assertTrue("audio frames: " + flv.count(8, 1), flv.count(8, 1) >= 60);

            String path = RtpService.Companion.getLastRecordingPath();
            File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // The local recording must sit directly under Movies/SwishLive/Matchs and be named by
            // six underscore-separated numbers, the first of four digits and the rest of two,
            // followed by .mp4.
            assertTrue(path, path.startsWith(new File(movies, "SwishLive/Matchs").getPath() + "/"));
            assertTrue(path, path.matches(".*/\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}\\.mp4"));
            assertTrue("recorded " + path, new File(path).length() > 0);
            // The recording is an MP4 that time capsules are cut from: a tag at 2 s takes the whole match.
            ProcessingCapsuleViewModel capsules = new ProcessingCapsuleViewModel();
            // The tag is at 2000 ms, and the eleventh argument, isLocalVideo, is true.
            Capsule tag = new Capsule(2_000L, null, null, null, null, null, null, null, null, null, true, null, null, null, null);
            // A suspend call from Java: runBlocking hands the lambda a continuation, which is
            // passed to extractClips explicitly with a zero offset.
            List<Capsule> clips = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> capsules.extractClips(Collections.singletonList(tag), path, 0L, c));
            String clip = clips.get(0).getInternalPath();
            assertTrue(clip, clip.contains("/SwishLive/Capsules/"));
            double seconds = Double.parseDouble(FFprobeKit.getMediaInformation(clip).getMediaInformation().getDuration());
            // The clip only has to last longer than the 2 s before the tag.
            assertTrue(clip + ": " + seconds + " s", seconds > 2);
        }
    }

    @Test
    public void refusedConnectionIsRetriedThenReportedWithItsReason() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves that port with nothing
        // listening on it.
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // This test provides the companion's context and a MainScope itself; the finally block
        // cancels that scope and clears both.
        RtpService.Companion.setAppContext(RuntimeEnvironment.getApplication());
        RtpService.Companion.setCoroutineScope(kotlinx.coroutines.CoroutineScopeKt.MainScope());
        try {
            controller = Robolectric.buildService(RtpService.class, intent("rtmp://127.0.0.1:" + port + "/live/studio", false))
                    .create().startCommand(0, 1);
            // Half a second lets the first connection attempt be refused and retried.
            idleFor(500);
            // The first refusal was retried (10 retries, 5 s apart); let the next one be the last.
            java.lang.reflect.Field f = app.streaming.RtpStreamHandler.class.getDeclaredField("streamer");
            f.setAccessible(true);
            client.RtpStreamer streamer = (client.RtpStreamer) f.get(RtpService.Companion.getStreamer());
            // One retry taken from the ten leaves 9.
            assertEquals(9, streamer.retries);
            assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Connection retry"));
            // With no retries left, the next refusal should end in Failed within the 10 s wait
            // below.
            streamer.retries = 0;
            long deadline = System.currentTimeMillis() + 10_000;
            while (!(RtpService.Companion.getStreamState().getValue() instanceof StreamState.Failed)
                    && System.currentTimeMillis() < deadline) {
                idleFor(100);
            }
            StreamState state = RtpService.Companion.getStreamState().getValue();
            assertTrue(String.valueOf(state), state instanceof StreamState.Failed);
            // The Failed message must carry the connection error's text.
            assertTrue(((StreamState.Failed) state).getMessage(), ((StreamState.Failed) state).getMessage().contains("Connection refused"));
        } finally {
            kotlinx.coroutines.CoroutineScopeKt.cancel(RtpService.Companion.getCoroutineScope(), null);
            RtpService.Companion.setCoroutineScope(null);
            RtpService.Companion.setAppContext(null);
        }
    }

    /**
     * Polls every 100 ms for up to 5 s and re-reads the file each time, returning as soon as both
     * frame counts are reached. After the deadline it only asserts that the file exists and
     * returns whatever it holds, so the caller's count assertions report the actual numbers.
     */
    private static FlvFile waitForTags(File file, int video, int audio) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            if (file.isFile()) {
                FlvFile flv = new FlvFile(file);
                if (flv.count(9, 1) >= video && flv.count(8, 1) >= audio) return flv;
            }
            Thread.sleep(100);
        }
        assertTrue("no recording " + file, file.isFile());
        return new FlvFile(file);
    }
}
