// Stand-in for the editor SDK's event dispatcher: per event, the bound objects whose registry handles it, and the
// queued worker and main-thread runs of their calls.
package ly.img.android.pesdk.backend.model.state.manager

import app.state.SettingsList
import app.state.StateBinding
import imagesizes.CallContext
import imagesizes.CallRegistry
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.utils.ThreadUtils

class ImglyEventDispatcher internal constructor(private val stateHandler: StateHandler) {

    /** Every event name dispatched so far; an object registered later gets them in its init call. */
    val calledEvents: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    private val events = ConcurrentHashMap<String, Event>()
    private val receivers = CopyOnWriteArrayList<Receiver>()

    fun getEvent(name: String): Event = events.getOrPut(name) { Event(name) }

    /** Binds [target] to its [registry]: runs the init call and adds it to every event the registry handles. */
    internal fun bind(target: Any, registry: CallRegistry) {
        if (receivers.any { it.resolveTarget() === target }) return
        val adapter = a_2(registry)
        val binding = StateBinding(target, adapter, HashSet(calledEvents), stateHandler)
        val receiver = Receiver(binding)
        receivers.add(receiver)
        (adapter.b.keys + adapter.c.keys + adapter.d.keys).forEach { getEvent(it).receivers.add(receiver) }
    }

    internal fun unbind(target: Any) {
        val gone = receivers.filter { it.resolveTarget().let { t -> t == null || t === target } }
        receivers.removeAll(gone.toSet())
        events.values.forEach { event -> gone.forEach { event.receivers.remove(it) } }
    }

    /** The maps of one registry: b synchronous, c worker thread, d main thread, and the init call. */
    class a_2(registry: CallRegistry) {
        @JvmField
        val b: Map<String, CallRegistry.Call> = HashMap(registry.synchronyCalls)

        @JvmField
        val c: Map<String, CallRegistry.Call> = HashMap(registry.workerThreadCalls)

        @JvmField
        val d: Map<String, CallRegistry.Call> = HashMap(registry.mainThreadCalls)

        @JvmField
        val initCall: CallRegistry.Call = registry.initCall ?: object : CallRegistry.Call {
            override fun dispatch(context: CallContext, target: Any, isSync: Boolean) {}
        }
    }

    /** One bound object. */
    class Receiver internal constructor(private val binding: StateBinding) {
        val eventCallbacks: Map<String, CallRegistry.Call> get() = binding.eventCallbacks

        fun resolveTarget(): Any? = binding.instance

        /** The context of a call made for the named event. */
        fun on(eventName: String): CallContext = EventContext(binding, setOf(eventName))

        internal fun callFor(eventName: String, mainThread: Boolean, fromWorker: Boolean) {
            val callbacks = if (mainThread) binding.mainThreadCallbacks else binding.workerCallbacks
            val call = callbacks[eventName] ?: return
            val target = resolveTarget() ?: return
            call.call(on(eventName), target, fromWorker)
        }
    }

    private class EventContext(private val binding: StateBinding, private val names: Set<String>) : CallContext {
        override fun a(eventName: String): Boolean = eventName in names
        override fun <S : StateObservable<*>> d(type: Class<S>): S = binding.d(type)
        override fun b(delay: Int, target: Any, callback: CallContext.Callback) = binding.b(delay, target, callback)
        override fun c(callback: CallContext.Callback) = binding.c(callback)
    }

    /** The receivers of one event, read by index while dispatching. */
    class ReceiverList {
        private val list = CopyOnWriteArrayList<Receiver>()
        internal fun add(receiver: Receiver) = list.addIfAbsent(receiver)
        internal fun remove(receiver: Receiver) = list.remove(receiver)
        internal fun snapshot(): List<Receiver> = ArrayList(list)

        /** Starts a pass over the list. */
        fun e(): Boolean = true

        fun d(index: Int): Receiver? = list.getOrNull(index)

        /** Ends a pass over the list. */
        fun f() {}
    }

    /** One event name: its receivers and its queued runs on the worker and the main thread. */
    inner class Event(val name: String) {
        val receivers = ReceiverList()

        val workerTaskQueued = AtomicBoolean(false)
        val workerTaskFromWorkerQueued = AtomicBoolean(false)
        val mainTaskQueued = AtomicBoolean(false)
        val mainTaskFromWorkerQueued = AtomicBoolean(false)

        val workerTask: ThreadUtils.Task = WorkerRun(workerTaskQueued, false)
        val workerTaskFromWorker: ThreadUtils.Task = WorkerRun(workerTaskFromWorkerQueued, true)
        val mainTask: ThreadUtils.MainThreadRunnable = MainRun(mainTaskQueued, false)
        val mainTaskFromWorker: ThreadUtils.MainThreadRunnable = MainRun(mainTaskFromWorkerQueued, true)

        private inner class WorkerRun(private val queued: AtomicBoolean, private val fromWorker: Boolean) :
            ThreadUtils.Task("ImglyEvent:$name") {
            override fun run() {
                queued.set(false)
                receivers.snapshot().forEach { it.callFor(name, false, fromWorker) }
            }
        }

        private inner class MainRun(private val queued: AtomicBoolean, private val fromWorker: Boolean) :
            ThreadUtils.MainThreadRunnable() {
            override fun run() {
                queued.set(false)
                receivers.snapshot().forEach { it.callFor(name, true, fromWorker) }
            }
        }
    }

    companion object {
        /** A settings list has no receivers of its own: its settings dispatch once they are in a StateHandler. */
        @JvmStatic
        fun b(@Suppress("UNUSED_PARAMETER") settingsList: SettingsList) {}
    }
}
