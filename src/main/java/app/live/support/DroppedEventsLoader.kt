package app.live.support

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import com.velvetro.swishLive.ui.capsules.CapsuleProcessingState
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleViewModel
import diagnostics.EventLog
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import metrics.ClientMetrics
import metrics.DroppedEvent
import metrics.GlobalMetrics
import metrics.SourceMetrics
import metrics.StorageMetrics
import metrics.TimeWindow
import kotlin.jvm.internal.Ref

class DroppedEventsLoader(val store: Any, val counts: Any, val stats: Any) : EventStore.Function, StatisticsCallback {

    override fun apply(target: Statistics) {
        val total = store as Long
        val viewModel = counts as ProcessingCapsuleViewModel
        val capsuleCount = stats as Ref.IntRef
        // The whole-number percentage is rounded half up at scale 0. For example, 1250 of 10000
        // ms gives 12.5, which becomes 13. A total of zero throws ArithmeticException.
        val pointOneDecimalPercentage: Float = BigDecimal(target.time)
            .multiply(
                BigDecimal(100)
            )
            .divide(
                BigDecimal(total),
                0,
                BigDecimal.ROUND_HALF_UP
            )
            .toFloat()
        viewModel.processingState.postValue(
            CapsuleProcessingState.ProgressState2(
                1,
                pointOneDecimalPercentage,
                capsuleCount.element
            )
        )
    }

    override fun apply(p0: Any?): Any? {
        val eventStore = store as EventStore
        val droppedBySource = counts as MutableMap<String?, MutableList<DroppedEvent>?>
        val builder = stats as ClientMetrics.Builder
        val cursor = p0 as Cursor
        while (cursor.moveToNext()) {
            val string = cursor.getString(0)
            val reason = cursor.getInt(1)
            // Code 0 and any code outside 0 to 6 become REASON_UNKNOWN; only codes outside that
            // range are logged.
            var dropReason: DroppedEvent.Reason = DroppedEvent.Reason.REASON_UNKNOWN
            when (reason) {
                0 -> {
                }
                1 -> dropReason = DroppedEvent.Reason.MESSAGE_TOO_OLD
                2 -> dropReason = DroppedEvent.Reason.CACHE_FULL
                3 -> dropReason = DroppedEvent.Reason.PAYLOAD_TOO_BIG
                4 -> dropReason = DroppedEvent.Reason.MAX_RETRIES_REACHED
                5 -> dropReason = DroppedEvent.Reason.INVALID_PAYLOD
                6 -> dropReason = DroppedEvent.Reason.SERVER_ERROR
                else -> {
                    EventLog.logValue(reason, "SQLiteEventStore",
                        "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                    )
                }
            }
            val eventCount = cursor.getLong(2)
            // Counts are grouped by the source name in column 0, and column 2 holds how many
            // events were dropped.
            if (!droppedBySource.containsKey(string)) {
                droppedBySource[string] = ArrayList()
            }
            droppedBySource[string]!!.add(DroppedEvent(eventCount, dropReason))
        }
        // Each source's list is wrapped read-only before it goes into the builder.
        for (entry in droppedBySource.entries) {
            ArrayList<Any>()
            val sourceMetrics = SourceMetrics(entry.key, Collections.unmodifiableList(entry.value))
            builder.sourceMetrics.add(sourceMetrics)
        }
        val time = eventStore.clock.getTime()
        val database: SQLiteDatabase = eventStore.getDatabase()
        // endTransaction in finally runs even if the read throws. The transaction commits only
        // when setTransactionSuccessful was reached.
        database.beginTransaction()
        val window = try {
            val result = EventStore.withCursor(
                database.rawQuery(
                    "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                    arrayOf()
                ), TimeWindowReader(time)
            ) as TimeWindow
            database.setTransactionSuccessful()
            result
        } finally {
            database.endTransaction()
        }
        builder.window = window
        val pageCount = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
        // The database size in bytes is page_size times page_count, for example 4096 × 250 =
        // 1,024,000.
        val l = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
        val maxSize = EventStoreConfig.DEFAULT.maxStorageSizeBytes
        builder.globalMetrics = GlobalMetrics(StorageMetrics(l, maxSize))
        builder.namespace = eventStore.namespaceSupplier.get()
        // sourceMetrics is handed out as a read-only view of the builder's list.
        return ClientMetrics(
            builder.window,
            Collections.unmodifiableList(builder.sourceMetrics),
            builder.globalMetrics,
            builder.namespace
        )
    }
}
