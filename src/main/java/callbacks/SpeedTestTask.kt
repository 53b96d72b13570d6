package callbacks

import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import monitor.SpeedTestEmitterListener
import sources.EmissionSource
import speedtest.ReportTask
import speedtest.SpeedTestClient
import speedtest.TimeoutTask
import streams.Emission
import sync.SyncGuard
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class SpeedTestTask(
    private val first: Any,
    private val second: Any
) : SyncGuard.Task, EmissionSource {

    override fun onResult(emitter: Emission.Emitter) {
        val speedTestURL = first as String
        val fragment = second as SpeedTestFragment
        val client = SpeedTestClient()
        // Samples are taken every 500 ms.
        client.sampleInterval = 500L
        val listener = SpeedTestEmitterListener(emitter)
        client.listeners.add(listener)
        // Five times the fragment's value, so a testDuration of 10 gives 50.
        val duration = fragment.testDuration * 5
        val task = client.task
        val reportInterval = client.reportInterval
        // Starts periodic reporting when an interval is set and reporting is not running yet
        if (reportInterval != -1 && !task.reportStarted) {
            val executor = task.executor
            // A shut-down executor rejects new tasks, so a fresh single-thread scheduler replaces
            // it.
            if (executor == null || executor.isShutdown) {
                task.executor = Executors.newScheduledThreadPool(1)
            }
            val scheduler = task.executor
            val reportTask = ReportTask(client)
            val period = reportInterval.toLong()
            // The first report fires one period after scheduling, then every period in
            // milliseconds.
            scheduler.scheduleAtFixedRate(reportTask, period, period, TimeUnit.MILLISECONDS)
            // This flag keeps a second periodic report from being scheduled on the same task.
            task.reportStarted = true
        }
        val executor = task.executor
        if (executor == null || executor.isShutdown) {
            task.executor = Executors.newScheduledThreadPool(1)
        }
        val scheduler = task.executor
        val timeoutTask = TimeoutTask(client)
        val unit = TimeUnit.MILLISECONDS
        // Stops the test after one minute
        scheduler.schedule(timeoutTask, 60000, unit)
        if (reportInterval != -1 && !task.reportStarted) {
            val currentExecutor = task.executor
            if (currentExecutor == null || currentExecutor.isShutdown) {
                task.executor = Executors.newScheduledThreadPool(1)
            }
            val reportScheduler = task.executor
            val reportTask = ReportTask(client)
            val period = reportInterval.toLong()
            reportScheduler.scheduleAtFixedRate(reportTask, period, period, unit)
            task.reportStarted = true
        }
        // The download starts only after the timeout and any reporting are scheduled.
        task.startDownload(duration, speedTestURL)
    }

    /**
     * Here first and second are an Uploader and its items, not the values used by onResult.
     */
    override fun getResult(): Any? {
        val uploader = first as Uploader
        val items = second as Iterable<*>?
        uploader.store.update(items)
        return null
    }

}
