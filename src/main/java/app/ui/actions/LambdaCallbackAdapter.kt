/*
 * Wraps one callback so it can serve as both a LiveData Observer and an RxJava Consumer. Each path
 * passes the value straight to callback.
 */
package app.ui.actions

import androidx.lifecycle.Observer
import io.reactivex.functions.Consumer

class LambdaCallbackAdapter(
    val kind: Int,
    val callback: Function1<Any?, Unit>
) : Observer<Any?>, Consumer<Any?> {
    override fun accept(value: Any?) {
        if (kind == 1) callback(value) else callback(value)
    }

    override fun onChanged(value: Any?) {
        if (kind == 0) callback(value) else callback(value)
    }
}
