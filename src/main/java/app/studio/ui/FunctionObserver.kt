/*
 * Adapts one function to both LiveData's Observer and RxJava's Consumer, passing each value to it
 * unchanged.
 */
package app.studio.ui

import androidx.lifecycle.Observer
import io.reactivex.functions.Consumer

class FunctionObserver(val function: (Any?) -> Unit) : Observer<Any?>, Consumer<Any?>
{
    override fun onChanged(value: Any?) = function.invoke(value)

    override fun accept(value: Any?) = function.invoke(value)
}
