package app.ui.listeners2

import androidx.lifecycle.Observer

/**
 * Observer that forwards each value to a function.
 */

class ConsumerObserver<T>(private val function: Function1<T, Unit>): Observer<T> {

    /**
     * Every emitted value, null included when T permits, goes to the function.
     */
    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
