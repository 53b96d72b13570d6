/*
 * A singleton no-argument callback whose invoke is empty, used as a cancel action.
 */
package app.ui.listeners3

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
