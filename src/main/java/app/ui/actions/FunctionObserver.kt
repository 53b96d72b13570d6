/*
 * Adapts one lambda to two single-method callback interfaces, so both h and accept pass their
 * argument to it.
 */
package app.ui.actions

import androidx.lifecycle.y_2
import vm.c_2

class FunctionObserver(val function: (Any?) -> Unit) : y_2<Any>, c_2<Any> {
    override fun h(t: Any?) {
        function.invoke(t)
    }

    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
