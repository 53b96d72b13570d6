/*
 * Base for editor state objects that are bound to a state source and broadcast named events. The
 * source is held through a weak reference. Binding goes through either bind or attachToHandler,
 * and both fix the object's editor type and reject a source of a different type. The Parcel
 * constructor reads back, in the same order, the class and editor type that writeToParcel writes.
 * dispatchEvent first records the event, then calls each receiver's callback and queues the
 * event's worker and main-thread tasks at most once per flag flip. It then notifies the handler's
 * change listeners and finally this object's own listeners.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import app.state.Callback
import app.state.SettingsList
import app.state.StateSource
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.WeakCallSet
import parceling.ParcelRegistry
import sourcetypes.EditorType
import sourcetypes.ToolType
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.reflect.KClass

abstract class StateObservable<EventEnum : Enum<*>> constructor() {
    /**
     * Starts out empty, so attachedHandler is null until bind or attachToHandler stores a source.
     */
    internal var stateHandlerRef = WeakReference<StateSource>(null)

    /**
     * Set by both binding paths. The unbound checks throw only when the source is null and this is
     * still false, so an object whose source has been collected passes them.
     */
    internal var attached: Boolean = false
    /**
     * Only bind sets this; attachToHandler leaves it unchanged.
     */
    internal var initialized: Boolean = false

    private val listeners = ListenerSet()
    /**
     * UNKNOWN means the type is not yet fixed. It is set from a parcel, from bind or from
     * attachToHandler.
     */
    private var settingsType = EditorType.UNKNOWN

    @Deprecated("")
    constructor(@Suppress("UNUSED_PARAMETER") ignored: Int) : this()

    constructor(parcel: Parcel?) : this() {
        if (parcel != null) {
            val stateClass = javaClass
            // Must be the first value writeToParcel wrote; the editor type is read next.
            val parcelClass = parcel.readSerializable() as Class<*>
            // The parcel must continue with exactly this state class
            if (parcelClass != stateClass) {
                // The message names the class last restored on this thread, which is the previous
                // link in the parcel series. The lock guards the shared per-thread map.
                ParcelRegistry.lock.withLock {
                    throw RuntimeException(
                        "Parcel Series is broken $parcelClass != $stateClass, maybe an issue in " +
                            ParcelRegistry.lastClasses[Thread.currentThread()]
                    )
                }
            }
            ParcelRegistry.lock.withLock {
                // Remembers this class so that a later mismatch on the same thread can name it.
                ParcelRegistry.lastClasses[Thread.currentThread()] = stateClass
            }
            settingsType = parcel.readSerializable() as EditorType
        }
    }

    /**
     * Falls back to the attached source's bundle only while the own type is UNKNOWN. With no
     * source attached in that case, the !! throws.
     */
    val settings: EditorType
        get() = if (settingsType != EditorType.UNKNOWN) {
            settingsType
        } else attachedHandler!!.stateBundle

    open val isFrozen: Boolean
        get() = false

    internal val stateHandler: StateHandler?
        get() = attachedHandler as? StateHandler

    val attachedHandler: StateSource?
        get() = stateHandlerRef.get()

    /**
     * Goes through settings, so the same attachment precondition applies.
     */
    fun hasConfigFlag(settingsFeature: ToolType): Boolean {
        return settings.supports(settingsFeature)
    }

    @Suppress("DEPRECATION")
    @Deprecated("")
    open class StateUnbindedException : RuntimeException("This stateClass model must be attached to a StateHandler before you can call this action")
    open class StateUnboundedException
        : StateUnbindedException()

    /**
     * Gets or creates a state instance of the given class from the bound source.
     *
     * @param stateClass the class of the states
     * @return the given states
     */
    fun <StateClass : StateObservable<*>> getOrCreateState(stateClass: Class<StateClass>): StateClass {
        // Resolution order: a StateHandler builds or returns the state itself. A Settings subclass
        // is requested from the source, which must then be non-null. A SettingsList delegates.
        // Anything else gets a fresh reflective instance, created anew on every call, and
        // reflection failures are wrapped in RuntimeException.
        return stateHandlerRef.get().let { source ->
            if (source == null && !attached) {
                throw StateUnboundedException()
            }

            when {
                source is StateHandler -> source.getOrCreateState(stateClass)
                Settings::class.java.isAssignableFrom(stateClass) -> @Suppress("UNCHECKED_CAST") (source!!.getSettings(stateClass as Class<Settings>) as StateClass)
                else -> {
                    // A cleared source that was once attached also ends up here, and a
                    // non-Settings class then falls through to newInstance.
                    if (source is SettingsList) {
                        return@let source.getOrCreateState(stateClass)
                    } else try {
                        return@let stateClass.newInstance()
                    } catch (e: IllegalAccessException) {
                        throw RuntimeException(e)
                    } catch (e: InstantiationException) {
                        throw RuntimeException(e)
                    }
                }
            }
        }
    }

    /**
     * The lookup by name works only through a StateHandler, and the result is the Settings state's
     * isDefault(). Any other source, a name that yields null, or a non-Settings state all give
     * false.
     */
    fun isSettingEnabled(settingsType: String): Boolean {
        val source = stateHandlerRef.get()
        if (source == null && !attached) {
            throw StateUnboundedException()
        }

        if (source is StateHandler) {
            val state: StateObservable<*>? = source.getStateByName(settingsType, StateObservable::class.java)
            if (state is Settings) {
                return state.isDefault()
            }
        }
        return false
    }

    fun <StateClass : StateObservable<*>> getState(stateClass: KClass<StateClass>): StateClass {
        return getOrCreateState(stateClass.java)
    }

    /**
     * Rebinding is allowed only to a source with the same bundle type, unless the type is still
     * UNKNOWN. For example, an object restored as one type and bound to a source of another type
     * throws.
     */
    fun bind(source: StateSource) {
        val oldSettingsType = settingsType
        settingsType = source.stateBundle

        if (oldSettingsType != EditorType.UNKNOWN && settingsType != oldSettingsType) {
            throw IllegalArgumentException("Mixed Settings, found " + oldSettingsType + " Settings in " + settingsType + " config")
        }

        initialized = true
        stateHandlerRef = WeakReference(source)
        attached = true
        onAttached()
    }

    /**
     * Performs the same type check as bind, using the handler's product. Unlike bind, it registers
     * with the handler, and it does not set initialized.
     */
    open fun attachToHandler(stateHandler: StateHandler) {
        val oldSettingsType = settingsType
        settingsType = stateHandler.product

        if (oldSettingsType != EditorType.UNKNOWN && settingsType != oldSettingsType) {
            throw IllegalArgumentException("Mixed Settings, found " + oldSettingsType + " Settings in " + settingsType + " config")
        }

        this.stateHandlerRef = WeakReference(stateHandler)
        attached = true
        onAttached()
        // Registration happens after onAttached, so the hook runs before the handler holds this
        // object.
        stateHandler.register(this)
    }

    /**
     * Runs once per bind or attachToHandler call, after the reference and attached flag are set.
     */
    protected open fun onAttached() {}

    /** Same as [bind]. */
    fun k(source: StateSource) = bind(source)

    /**
     * The Parcel constructor reads these two values back first, so a subclass must write its own
     * data after calling this.
     */
    open fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(javaClass)
        parcel.writeSerializable(settingsType)
    }

    /**
     * A frozen object dispatches nothing, and only a StateHandler source is used; any other
     * StateSource makes this a no-op.
     */
    open fun dispatchEvent(eventName: String?, dispatchWorker: Boolean) {
        if (!isFrozen) {
            stateHandler?.let { state ->
                eventName?.let { name ->
                    val dispatcher = state.eventDispatcher
                    // The name is recorded before any receiver is called.
                    dispatcher.calledEvents.add(name)
                    val event = dispatcher.getEvent(name)

                    // Deliver the event to every bound receiver while the receiver set is held
                    val receivers = event.receivers
                    if (receivers.e()) {
                        try {
                            var index = 0
                            while (true) {
                                val receiver = receivers.d(index++) ?: break
                                // Callbacks are looked up by the event's name. A receiver is
                                // skipped when it has no callback or its target resolves to null.
                                val callback = receiver.eventCallbacks[event.name]
                                if (callback != null) {
                                    val target = receiver.resolveTarget()
                                    if (target != null) {
                                        callback.call(receiver.on(name), target, dispatchWorker)
                                    }
                                }
                            }
                        } finally {
                            // Runs even when a callback throws.
                            receivers.f()
                        }
                    }

                    // Queue the worker task of the event
                    if (dispatchWorker) {
                        // Only the caller that flips the flag from false to true queues the task,
                        // so repeated dispatches while it is set add no second task. On the main
                        // thread the task runs asynchronously; elsewhere it runs inline on the
                        // calling thread.
                        if (event.workerTaskFromWorkerQueued.compareAndSet(false, true)) {
                            val onMainThread = ThreadUtils.isMainThread()
                            val task = event.workerTaskFromWorker
                            if (onMainThread) {
                                task.runAsync()
                            } else {
                                task.run()
                            }
                        }
                    } else if (event.workerTaskQueued.compareAndSet(false, true)) {
                        val onMainThread = ThreadUtils.isMainThread()
                        val task = event.workerTask
                        if (onMainThread) {
                            task.runAsync()
                        } else {
                            task.run()
                        }
                    }

                    // Queue the main thread task of the event
                    if (dispatchWorker) {
                        // The main-thread task is posted with the same one-shot flag rule, again
                        // split by dispatchWorker.
                        if (event.mainTaskFromWorkerQueued.compareAndSet(false, true)) {
                            ThreadUtils.runOnMainThread(event.mainTaskFromWorker)
                        }
                    } else if (event.mainTaskQueued.compareAndSet(false, true)) {
                        ThreadUtils.runOnMainThread(event.mainTask)
                    }

                    // Notify the listeners of all events, then those of this event
                    val changeListeners = state.stateChangeListeners
                    @Suppress("UNCHECKED_CAST")
                    val listenerMap = changeListeners.map as Map<String?, List<StateHandler.StateChangeListener>>
                    (changeListeners.lock as ReentrantReadWriteLock).read {
                        listenerMap[null]?.let { list ->
                            for (listener in list) {
                                listener.onChanged()
                            }
                        }
                        listenerMap[name]?.let { list ->
                            for (listener in list) {
                                listener.onChanged()
                            }
                        }
                    }
                }

                // This loop sits outside the eventName check, so it also runs for a null name and
                // passes that null on.
                for (listener in listeners) {
                    listener.onMessage(eventName)
                }
            }
        }
    }

    class ListenerSet : WeakCallSet<Callback>()
}
