package app.live.support

import android.database.Cursor
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import logging.AppLog
import mediautil.ListenerList
import metrics.DroppedEvent
import playback.PlaybackListener
import reactive.Action
import reactive.Predicate
import tasks.Continuation
import tasks.Task
import app.live.viewmodel.LiveViewModel

/**
 * Each method casts target to the type its interface needs, so calling a method that doesn't match
 * target's real type throws ClassCastException.
 */
class DelegatingCallback(val target: Any) : EventStore.Function,
    ListenerList.Event, Continuation, androidx.lifecycle.y_2, Action, Predicate {
    override fun apply(p0: Any?): Any? {
        val eventStore = target as EventStore
        val cursor = p0 as Cursor
        // Every row gives an int from column 0 and a string from column 1, and each is recorded as
        // dropped for MESSAGE_TOO_OLD.
        while (cursor.moveToNext()) {
            val int = cursor.getInt(0)
            val string = cursor.getString(1)
            eventStore.recordDroppedEvent(int, DroppedEvent.Reason.MESSAGE_TOO_OLD, string)
        }
        return null
    }

    override fun test(p0: Any?): Boolean {
        // A null argument throws NullPointerException instead of returning false.
        return p0!! == target
    }

    override fun invoke(p0: Any?) {
        p0 as PlaybackListener
    }

    override fun run() {
        val viewModel = target as LiveViewModel
        val log = AppLog.forest
        val tag = viewModel.TAG
        log.tag(tag)
        log.info("Reset live value")
        viewModel.currentLive.setValue(null)
    }

    override fun then(g1: Task): Any? {
        val reference = target as com.google.firebase.firestore.a_2
        // Fails here if the task did not succeed
        g1.result()
        // The task's result is only read and then discarded; the continuation always yields
        // target's reference.
        return reference
    }

    override fun h(p0: Any?) {
        (target as BaseStudioFragment).onBitmapUpdated()
    }

}
