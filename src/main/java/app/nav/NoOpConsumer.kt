package app.nav

import u2.e_2

/**
 * Shared handler that accepts an argument and does nothing with it.
 */
object NoOpConsumer : (e_2) -> Unit {
    override fun invoke(
        it: e_2
    ) {
    }
}
