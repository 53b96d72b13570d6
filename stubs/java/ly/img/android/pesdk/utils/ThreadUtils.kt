// Stand-in for the editor SDK's threads: the main thread, one worker queue and one GL render queue (a plain thread here).
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class ThreadUtils private constructor(private val name: String) {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, name).apply { isDaemon = true }
    }

    /** Queues the task on this thread. */
    fun addTask(task: Runnable) {
        executor.execute(task)
    }

    /** Queues a runnable on the GL render thread. */
    fun queueEvent(task: Runnable) {
        executor.execute(task)
    }

    /** A named task that runs on the worker thread. */
    abstract class Task(val name: String) : Runnable {
        fun start() = getWorker().addTask(this)
        fun runAsync() = start()
        fun b() = start()
    }

    abstract class h_2(name: String) : Task(name)
    abstract class g(name: String) : h_2(name)
    abstract class NamedTask(name: String) : g(name)

    /** A runnable meant for the main thread. */
    abstract class MainThreadRunnable : Runnable
    abstract class f_2 : MainThreadRunnable()
    abstract class ThreadRunnable : f_2()

    /** Counts the tasks queued on the GL render thread that have not finished. */
    class GlSupervisor {
        @JvmField
        val pendingTasks = AtomicInteger(0)

        /** One queued task has finished. */
        fun a(@Suppress("UNUSED_PARAMETER") reason: Any?) {
            pendingTasks.updateAndGet { if (it > 0) it - 1 else 0 }
        }
    }

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        private val glUsers = AtomicInteger(0)

        @JvmField
        val currentInstance: Lazy<ThreadUtils> = lazy { ThreadUtils("ImglyWorker") }

        private val glRender: Lazy<ThreadUtils> = lazy { ThreadUtils("ImglyGlRender") }

        @JvmField
        val glSupervisorInstance = GlSupervisor()

        @JvmStatic
        fun getWorker(): ThreadUtils = currentInstance.value

        @JvmStatic
        fun getGlRender(): ThreadUtils = glRender.value

        @JvmStatic
        fun acquireGlRender() {
            glUsers.incrementAndGet()
        }

        @JvmStatic
        fun saveReleaseGlRender() {
            glUsers.updateAndGet { if (it > 0) it - 1 else 0 }
        }

        @JvmStatic
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

        /** Runs at once on the main thread, else posts to it. */
        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            if (isMainThread()) runnable.run() else mainHandler.post(runnable)
        }

        /** Always posts to the main thread. */
        @JvmStatic
        fun postToMainThread(runnable: () -> Unit) {
            mainHandler.post(runnable)
        }

        @JvmStatic
        fun d(runnable: Runnable) = runOnMainThread(runnable)

        @JvmStatic
        fun e(runnable: Runnable) = runOnMainThread(runnable)

        @JvmStatic
        fun f(runnable: Runnable) = runOnMainThread(runnable)
    }
}
