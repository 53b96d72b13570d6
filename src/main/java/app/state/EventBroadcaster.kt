/*
 * Delivers one named event, eventName, to StateBinding objects by looking up each binding's
 * callback stored under that name. It has two dispatch loops. One walks workerBindings with each
 * binding's workerCallbacks, and the other walks mainThreadBindings with its mainThreadCallbacks.
 * Each loop is started by a pair of runnables or tasks that differ only in the fromMainThread
 * value they pass. Each dispatch clears its side's flag before it iterates.
 */
package app.state

import com.google.android.gms.internal.firebase_auth_api.gj_2
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.utils.ThreadUtils

internal class EventBroadcaster(val eventName: String) {

    private val bindings = gj_2<StateBinding>()
    private val workerBindings = gj_2<StateBinding>()
    private val mainThreadBindings = gj_2<StateBinding>()

    /**
     * Flags come in pairs, one per calling side, and each dispatch method clears only the flag
     * that matches its fromMainThread argument.
     */
    private val workerScheduled = AtomicBoolean(false)
    private val mainScheduled = AtomicBoolean(false)
    private val workerRequested = AtomicBoolean(false)
    private val mainRequested = AtomicBoolean(false)

    /**
     * Runs the worker-list dispatch with fromMainThread false; mainRunnable passes true, so a
     * callback can tell which runner called it.
     */
    private val workerRunnable = object : ThreadUtils.f_2() {
        override fun run() {
            dispatchWorkerEvents(false)
        }
    }

    private val mainRunnable = object : ThreadUtils.f_2() {
        override fun run() {
            dispatchWorkerEvents(true)
        }
    }

    /**
     * Clears the caller's scheduled flag first. Then, for each binding, it calls that binding's
     * worker callback for eventName with the binding, the live instance and fromMainThread.
     */
    private fun dispatchWorkerEvents(fromMainThread: Boolean) {
        if (fromMainThread) {
            mainScheduled.set(false)
        } else {
            workerScheduled.set(false)
        }

        // Iterate until the first empty slot; the list is released afterwards in any case
        if (workerBindings.e()) {
            try {
                var index = 0
                while (true) {
                    val binding = workerBindings.d(index++) ?: break
                    // A binding is skipped silently when it has no entry for eventName or when its
                    // weakly held instance has been collected.
                    binding.workerCallbacks[eventName]?.let { call ->
                        binding.instance?.let { instance ->
                            call.a(binding, instance, fromMainThread)
                        }
                    }
                }
            } finally {
                workerBindings.f()
            }
        }
    }

    /**
     * Mirrors dispatchWorkerEvents, but it resets the requested flags and reads
     * mainThreadCallbacks from mainThreadBindings.
     */
    private fun dispatchMainThreadEvents(fromMainThread: Boolean) {
        if (fromMainThread) {
            mainRequested.set(false)
        } else {
            workerRequested.set(false)
        }

        if (mainThreadBindings.e()) {
            try {
                var index = 0
                while (true) {
                    val binding = mainThreadBindings.d(index++) ?: break
                    binding.mainThreadCallbacks[eventName]?.let { call ->
                        binding.instance?.let { instance ->
                            call.a(binding, instance, fromMainThread)
                        }
                    }
                }
            } finally {
                mainThreadBindings.f()
            }
        }
    }

    /**
     * Both tasks run the main-thread-list dispatch; this one passes false and mainTask passes
     * true.
     */
    private val workerTask = object : ThreadUtils.h_2("callWorkerEventsFromMainThread") {
        override fun run() {
            dispatchMainThreadEvents(false)
        }
    }

    private val mainTask = object : ThreadUtils.h_2("callWorkerEventsFromMainThread") {
        override fun run() {
            dispatchMainThreadEvents(true)
        }
    }

}
