package listeners

import androidx.lifecycle.Observer
import events.EventSet
import io.reactivex.functions.Consumer
import subscribers.EventSubscriber

/**
 * target must be a one-argument function. Otherwise the cast fails with ClassCastException on the
 * first accept or onChanged.
 */
class CallbackAdapter(val target: Any)
    : Consumer<Any?>, Observer<Any?>, EventSet.Event<EventSubscriber> {
    override fun accept(t: Any?) {
        (target as (Any?) -> Any?).invoke(t)
    }

    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    // nothing to notify, the listener is only checked for null
    override fun invoke(listener: EventSubscriber) {
    }
}
