/*
 * Adapts `target`, cast to a one-argument function, into an RxJava Consumer and a LiveData
 * Observer that forward each value to it.
 */
package listeners

import androidx.lifecycle.Observer
import io.reactivex.functions.Consumer

class CallbackAdapter(val target: Any)
    : Consumer<Any?>, Observer<Any?> {
    override fun accept(t: Any?) {
        (target as (Any?) -> Any?).invoke(t)
    }

    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

}
