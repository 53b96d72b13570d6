package app.nav

import u2.e_2

class VoidCallbackAdapter(
    private val callback: () -> Unit
) : (e_2) -> Unit {
    override fun invoke(
        it: e_2
    ) {
        // The argument is discarded, and only the wrapped callback runs.
        return callback.invoke()
    }
}
