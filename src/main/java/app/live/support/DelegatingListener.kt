package app.live.support

import android.database.Cursor
import com.permissionx.guolindev.request.InvisibleFragment
import functions.ValueCallback
import mediautil.ListenerList
import metrics.DroppedEvent
import reactive.Consumer
import requeststeps.ActivityResultStep
import shared.PlaybackInfo
import tasks.Continuation
import tasks.Task
import tasks.TaskSource

/**
 * Each method casts target to the type its interface needs, so target must match the method that
 * is called.
 */
class DelegatingListener(val target: Any) : EventStore.Function, ListenerList.Event,
    Continuation, androidx.activity.result.b_2, Consumer {
    override fun accept(p0: Any?) {
        (target as ValueCallback).invoke(p0)
    }

    override fun a(p0: Any?) {
        val fragment = target as InvisibleFragment
        fragment.n0(ActivityResultStep(fragment))
    }

    override fun then(g1: Task): Any? {
        val source = target as TaskSource
        // A failed task with a null exception leaves source untouched; neither a result nor an
        // exception is set.
        if (g1.isSuccessful()) {
            source.setResult(g1.result())
        } else if (g1.exception() != null) {
            source.setException(g1.exception())
        }
        return null
    }

    override fun apply(p0: Any?): Any? {
        val eventStore = target as EventStore
        val cursor = p0 as Cursor
        // Column 0 is read as an int and column 1 as a string, and every row is recorded as
        // MAX_RETRIES_REACHED.
        while (cursor.moveToNext()) {
            val int = cursor.getInt(0)
            val string = cursor.getString(1)
            eventStore.recordDroppedEvent(int, DroppedEvent.Reason.MAX_RETRIES_REACHED, string)
        }
        return null
    }

    override fun invoke(p0: Any?) {
        val playbackInfo = target as PlaybackInfo
        val listener = p0 as com.google.android.exoplayer2.w_2.c_2
        listener.onTracksChanged(playbackInfo.trackSelectorResult.tracks)
    }

}
