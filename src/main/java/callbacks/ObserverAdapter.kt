/*
 * Adapts one target to three callbacks: storing and initializing a provided plugin, reading a
 * loader's data, and forwarding observed values to a function.
 */
package callbacks

import androidx.lifecycle.Observer
import components.ComponentHolder
import deferred.DeferredValue
import deferred.ValueProvider
import plugins.Plugin
import scheduling.DataLoader
import sync.SyncGuard

class ObserverAdapter internal constructor(private val target: Any) : SyncGuard.Task, DeferredValue.Handler, Observer<Any?> {

    override fun onResult(provider: ValueProvider) {
        val holder = target as ComponentHolder
        val plugin = provider.get() as Plugin
        // The plugin is stored before initialize runs, so it stays stored even if initialize
        // throws.
        holder.reference.set(plugin)
        plugin.initialize()
    }

    override fun getResult(): Any? {
        return (target as DataLoader).data
    }

    override fun onChanged(t: Any?) {
        (target as (Any?) -> Unit).invoke(t)
    }

}
