package app.nav

import u2.e_2

class CallbackAdapter(
    private val callback: (() -> Unit)?
) : (e_2) -> Unit {
    /**
     * The argument is ignored; a null callback makes this do nothing.
     */
    override fun invoke(
        it: e_2
    ) {
        callback?.invoke()
    }
}
