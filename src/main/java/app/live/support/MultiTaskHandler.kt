/*
 * Bundles several unrelated callbacks in one class: each method casts the shared payload to the
 * type it needs, and only the Task continuation reads kind. The cursor callback fills a map of
 * metadata sets. The continuation either cleans up after a crash report upload (kind 2) or wraps a
 * fetched document in a snapshot. run restarts the live document subscription of a view model,
 * replacing any earlier one.
 */
package app.live.support

import android.database.Cursor
import android.util.Log
import adapters.ErrorConsumer
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import crashreports.ReportEntry
import docmodel.Document
import firestorerx.DocumentSource
import flowables.CreatedFlowable
import flowables.MappedFlowable
import java.util.HashSet
import lambdas.IndexedFunction
import logging.AppLog
import app.nav.LiveMapper
import mediautil.ValueConsumer
import reactive.Action
import shared.ConsumerAdapter
import snapshots.DocumentSnapshot
import subscribers.LambdaSubscriber
import subscriptions.Subscriptions
import tasks.Continuation
import tasks.Task
import viewmodels.LiveErrorHandler
import viewmodels.LiveSnapshotHandler
import app.live.viewmodel.LiveViewModel

class MultiTaskHandler(val kind: Int, val payload: Any) : EventStore.Function,
    ValueConsumer, Continuation, androidx.lifecycle.y_2, Action {
    /**
     * Groups rows by the id in column 0, adding a metadata pair from columns 1 and 2 to that id's
     * set; for example rows (7,a,b) and (7,c,d) leave one set under 7 holding both pairs. Results
     * go into the payload map, so null is returned.
     */
    override fun apply(p0: Any?): Any? {
        val metadataById = payload as MutableMap<Long, MutableSet<EventStore.Metadata>?>
        val cursor = p0 as Cursor
        while (cursor.moveToNext()) {
            val int = cursor.getLong(0)
            var mutableSet = metadataById[int]
            if (mutableSet == null) {
                mutableSet = HashSet()
                metadataById[int] = mutableSet
            }
            mutableSet.add(EventStore.Metadata(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    override fun accept(p0: Any?) {
        val exception = payload as Exception
        (p0 as com.google.android.exoplayer2.drm.c_2.a_2).e(exception)
    }

    override fun then(g2: Task): Any? {
        if (kind == 2) {
            var succeeded = true
            // The result is true whenever the task succeeded, even if the report file could not be
            // deleted; only a failed task gives false.
            if (g2.isSuccessful()) {
                val entry = g2.result() as ReportEntry
                val logger = com.google.android.gms.internal.firebase_auth_api.i0_2.d
                logger.f("Crashlytics report successfully enqueued to DataTransport: " + entry.sessionId())
                val file = entry.file()
                if (file.delete()) {
                    logger.f("Deleted report file: " + file.path)
                } else {
                    logger.i("Crashlytics could not delete report file: " + file.path, null)
                }
            } else {
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", g2.exception())
                succeeded = false
            }
            return succeeded
        } else {
            val reference = payload as com.google.firebase.firestore.a_2
            val g3 = g2.result() as Document?
            val hasLocalMutations = g3 != null && g3.hasLocalMutations()
            return DocumentSnapshot(reference.b, reference.a, g3, true, hasLocalMutations)
        }
    }

    override fun h(p0: Any?) {
        val fragment = payload as BaseStudioFragment
        val live = p0 as Live
        fragment.liveHeader().showLive(live)
        val settingsFragment = fragment.settingsMenuCardsFragment
        // The settings card is refreshed only when it exists and is visible, while the header is
        // always updated.
        if (settingsFragment != null && settingsFragment.isVisible) {
            settingsFragment.updateLive(live)
        }
    }

    override fun run() {
        val viewModel = payload as LiveViewModel
        val previous = viewModel.liveSubscription
        // The old subscription is cancelled first so no earlier live stream keeps writing to the
        // view model.
        if (previous != null) {
            Subscriptions.cancel(previous)
        }
        val live: Live? = viewModel.currentLive.getValue()
        var subscriber: LambdaSubscriber<Any?>? = null
        val uuid = live?.uuid
        val log = AppLog.forest
        log.tag(viewModel.TAG)
        log.debug("Observe live id $uuid")
        if (uuid != null) {
            val document = FirebaseFirestore.b().a("Lives").b(uuid)
            val source = DocumentSource(document)
            val created = CreatedFlowable(source, 4)
            val mapper = IndexedFunction(2, LiveMapper.INSTANCE)
            val stream = androidx.appcompat.widget.l_2.n(MappedFlowable(created, mapper))
            val onSnapshot = ConsumerAdapter(LiveSnapshotHandler(viewModel, uuid))
            val onError = ErrorConsumer(LiveErrorHandler(viewModel))
            subscriber = LambdaSubscriber(onSnapshot, onError)
            stream.subscribe(subscriber)
        }
        // When there is no current live or no uuid, null is stored, so the next run has nothing to
        // cancel.
        viewModel.liveSubscription = subscriber
    }
}
