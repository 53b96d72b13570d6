package listeners

import android.util.Log
import androidx.lifecycle.Observer
import crash.NativeComponent
import crash.NativeComponentProxy
import deferred.DeferredValue
import deferred.ValueProvider
import io.reactivex.functions.Consumer

/**
 * One target serves two roles: a function for accept and onChanged, a NativeComponentProxy for
 * onAvailable. Each instance works only for the roles its target supports.
 */
class CrashlyticsCallbackAdapter(val target: Any)
    : Consumer<Any?>, Observer<Any?>, DeferredValue.Handler<Any?> {
    override fun accept(t: Any?) {
        (target as (Any?) -> Any?).invoke(t)
    }

    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    override fun onAvailable(provider: ValueProvider<Any?>) {
        val proxy = target as NativeComponentProxy
        // Logs only when debug logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        val component = provider.get() as NativeComponent
        // Publishes the component into the proxy once the provider delivers it.
        proxy.availableComponent.set(component)
    }
}
