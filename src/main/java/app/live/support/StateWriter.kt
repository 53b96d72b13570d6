/*
 * Forwards four unrelated callbacks to a wrapped target, casting it per method. The callbacks
 * clear dropped-event records, derive frame timing from a display's refresh rate, and pass values
 * or a suppression reason to listeners.
 */
package app.live.support

import android.database.sqlite.SQLiteDatabase
import android.view.Display
import functions.ValueCallback
import mediautil.ListenerList
import mediautil.MediaLog
import shared.PlaybackInfo
import video.FrameReleaseHelper

class StateWriter(val target: Any) : EventStore.Function, ListenerList.Event,
    FrameReleaseHelper.DisplayHelper.Listener, androidx.lifecycle.y_2 {

    override fun apply(p0: Any?): Any? {
        val eventStore = target as EventStore
        val database = p0 as SQLiteDatabase
        // Dropped events are deleted before the upload time is stamped with the store's clock.
        database.compileStatement("DELETE FROM log_event_dropped").execute()
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute()
        return null
    }

    override fun applyRefreshRate(p0: Display?) {
        val helper = target as FrameReleaseHelper
        if (p0 != null) {
            // For example, 60 Hz gives 16,666,666 ns after truncation and an offset of 13,333,332
            // ns.
            helper.frameDurationNanos = (1E09 / p0.refreshRate).toLong()
            // Release offset is 80% of the frame duration
            helper.releaseOffsetNanos = helper.frameDurationNanos * 80L / 100L
        } else {
            MediaLog.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            helper.frameDurationNanos = -9223372036854775807L
            helper.releaseOffsetNanos = -9223372036854775807L
        }
    }

    override fun h(p0: Any?) {
        (target as ValueCallback).invoke(p0)
    }

    override fun invoke(p0: Any?) {
        val playbackInfo = target as PlaybackInfo
        val listener = p0 as com.google.android.exoplayer2.w_2.c_2
        // The listener receives the reason held by the wrapped playback info.
        listener.onPlaybackSuppressionReasonChanged(playbackInfo.suppressionReason)
    }


}
