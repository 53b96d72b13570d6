/*
 * Adapts one target object to six callback interfaces by casting target to the type each method
 * needs and delegating to it. An instance only works through the interface that matches its
 * target; any other method throws ClassCastException.
 */
package callbacks

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.CueGroup
import events.Event
import events.EventListener
import events.NoOpEventListener
import filters.ItemFilter
import im.crisp.client.internal.ui.b_2
import playback.Listeners
import proxy.DeferredEventListener
import scheduling.WorkRunner
import sync.SyncGuard

class CompositeCallback(val target: Any) : SyncGuard.Task, Listeners.Event<Any?>, EventListener, ItemFilter, Observer<Any?>, ActivityResultCallback<Any?> {

    override fun onActivityResult(pickedUri: Any?) {
        b_2.m(target as b_2, pickedUri as Uri?)
    }

    override fun onEvent(event: Event) {
        val listener = target as DeferredEventListener
        // Locking on the listener keeps the delegate check, the queueing and the forwarding
        // together against other code that locks the same object. While the delegate is the no-op
        // one, each event is both queued and forwarded.
        synchronized(listener) {
            // Events are kept while the delegate is still the no-op one
            if (listener.delegate is NoOpEventListener) {
                listener.pendingEvents.add(event)
            }
            listener.delegate.onEvent(event)
        }
    }

    override fun getResult(): Any? {
        return (target as WorkRunner).runWork()
    }

    override fun onChanged(t: Any?) {
        (target as (Any?) -> Unit).invoke(t)
    }

    override fun invoke(listener: Any?) {
        val cueGroup = target as CueGroup
        (listener as Player.Listener).onCues(cueGroup)
    }

    override fun test(item: Any?): Boolean {
        // If the function returns null or a non-Boolean, this throws instead of filtering.
        return (target as (Any?) -> Any?).invoke(item) as Boolean
    }

}
