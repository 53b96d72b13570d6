/*
 * Holds one target whose type is fixed by the interface called: an image picker for activity
 * results, an analytics proxy once the analytics connector is provided, a store client for task
 * continuations, a function for observed values, or a video size for player listeners.
 * handleProvider registers a listener with the connector, first under one origin and then under a
 * fallback one. If a registration succeeds, it installs one breadcrumb source and one blocking
 * event logger on both the listener and the proxy.
 */
package callbacks2

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import analytics.AnalyticsConnector
import com.google.android.exoplayer2.Player
import com.google.android.gms.internal.firebase_auth_api.i0_2
import com.google.android.gms.internal.firebase_auth_api.ji_2
import com.google.android.gms.internal.firebase_auth_api.s3_2
import crashlytics.AnalyticsListener
import crashlytics.AnalyticsProxy
import events.BlockingEventLogger
import inject.Deferred
import inject.Provider
import java.util.concurrent.TimeUnit
import picker.ImagePicker
import store.StoreClient
import tasks.Continuation
import tasks.Task
import util.ListenerSet
import video.VideoSize

class FirebaseAnalyticsRegistrar(private val target: Any) : ListenerSet.Event<Player.Listener>,
    Deferred.DeferredHandler<AnalyticsConnector>, ActivityResultCallback<ActivityResult>, Continuation<Any?, Any?>,
    Observer<Any?> {
    override fun onActivityResult(result: ActivityResult) {
        val picker = target as ImagePicker
        val callback = picker.callback
        if (result.resultCode == Activity.RESULT_OK) {
            // Without returned data the picker's own output Uri is used
            val uri = result.data?.data ?: picker.outputUri
            callback.onImagePicked(uri)
        } else {
            // Any result code other than RESULT_OK, including a cancelled picker, is reported as a
            // cancel.
            callback.onCancelled()
        }
    }

    override fun handleProvider(provider: Provider<AnalyticsConnector>) {
        val proxy = target as AnalyticsProxy
        val logger = i0_2.d
        logger.f("AnalyticsConnector now available.")
        val connector = provider.get()
        val eventLogger = s3_2(connector)
        val listener = AnalyticsListener()
        // A null handle means the registration under this origin was refused, and only then is the
        // fallback origin tried.
        var handle = connector.registerListener("clx", listener)
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }
            handle = connector.registerListener("crash", listener)
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null)
            }
        }
        if (handle != null) {
            logger.f("Registered Firebase Analytics listener.")
            val breadcrumbSource = ji_2()
            val blockingLogger = BlockingEventLogger(eventLogger, TimeUnit.MILLISECONDS)
            // Locking the proxy makes draining the pending handlers and setting both fields one
            // step for any code that also synchronizes on the proxy, so no handler can be queued
            // between the loop and the assignments.
            synchronized(proxy) {
                // Hand the handlers queued so far to the new breadcrumb source
                for (handler in proxy.pendingHandlers) {
                    breadcrumbSource.b(handler)
                }
                listener.breadcrumbSource = breadcrumbSource
                listener.eventLogger = blockingLogger
                proxy.breadcrumbSource = breadcrumbSource
                proxy.eventLogger = blockingLogger
            }
        } else {
            // When both origins are refused, nothing is assigned, and the listener and proxy keep
            // whatever breadcrumb source and logger they already had.
            logger.i("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    /**
     * Ignores the finished task and returns the store client's host context.
     */
    override fun then(task: Task<Any?>): Any? = (target as StoreClient).host.context

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    override fun invoke(listener: Player.Listener) = listener.onVideoSizeChanged(target as VideoSize)
}
