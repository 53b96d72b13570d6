/*
 * Pairs a weakly held object with its dispatcher's callback maps and acts as the CallContext those
 * callbacks receive. Through it they can ask whether a state name was initialized, fetch
 * observables from the StateHandler, schedule delayed callbacks or run one at once. Construction
 * fires the dispatcher's init call once, but only if the object is still reachable.
 */
package app.state

import delegates.WeakDelegate
import imagesizes.CallContext
import java.lang.ref.WeakReference
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.utils.j0_2

internal class StateBinding(
    reference: Any,
    dispatcher: ImglyEventDispatcher.a_2,
    private val initStates: HashSet<String>,
    private val stateHandler: StateHandler
) : CallContext, j0_2.b_2<CallContext.Callback> {

    // The bound object is only held weakly
    val instance by WeakDelegate(WeakReference(reference))

    /**
     * These maps are keyed by event name, and EventBroadcaster reads workerCallbacks and
     * mainThreadCallbacks with its eventName.
     */
    val eventCallbacks = dispatcher.b
    val workerCallbacks = dispatcher.c
    val mainThreadCallbacks = dispatcher.d

    /**
     * Holds one entry per callback; getOrPut reuses it, so scheduling the same callback again
     * updates that entry instead of adding another.
     */
    private val pendingDispatches = HashMap<CallContext.Callback, j0_2<CallContext.Callback>>()

    /**
     * Runs after the fields above are set, so the init callback sees a complete binding; it is
     * skipped if the reference is already gone.
     */
    init {
        instance?.let {
            dispatcher.initCall.a(this, it, false)
        }
    }

    /**
     * Returns true only for names that were in initStates at construction.
     */
    override fun a(name: String): Boolean = initStates.contains(name)

    override fun <StateClass : StateObservable<*>> d(type: Class<StateClass>): StateClass =
        stateHandler.e(type)

    override fun b(delay: Int, rawObject: Any, callback: CallContext.Callback) {
        val dispatcher = pendingDispatches.getOrPut(callback) {
            j0_2<CallContext.Callback>().also {
                it.c = this
            }
        }
        // Example: delay 300 at time T sets b to T+300, and a second call before it fires
        // overwrites b with its own later value.
        dispatcher.b = System.currentTimeMillis() + delay
        dispatcher.e.j(callback, false)

        // a is created and started only while it is null, so repeat calls for a callback only move
        // b and re-add the callback.
        if(dispatcher.a == null) {
            dispatcher.a = dispatcher.c_2()
            dispatcher.a.start()
        }
    }


    /**
     * Runs the callback immediately with the live instance, and does nothing if the instance was
     * collected.
     */
    override fun c(rawCallback: CallContext.Callback) {
        instance?.let { reference ->
            rawCallback.a(this, reference)
        }
    }


}
