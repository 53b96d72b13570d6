/*
 * Forwards each Consumer or Observer value to `target`, cast to a one-argument function, exactly
 * as CallbackAdapter does.
 */
package listeners

import androidx.lifecycle.Observer
import io.reactivex.functions.Consumer

class CrashlyticsCallbackAdapter(val target: Any)
    : Consumer<Any?>, Observer<Any?> {
    override fun accept(t: Any?) {
        (target as (Any?) -> Any?).invoke(t)
    }

    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
