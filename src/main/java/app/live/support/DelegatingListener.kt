package app.live.support

import io.reactivex.functions.Consumer

/**
 * Hands each value on to the target function.
 */
class DelegatingListener(val target: Any) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        (target as (Any?) -> Unit).invoke(p0)
    }
}
