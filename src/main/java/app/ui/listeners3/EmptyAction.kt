/*
 * A singleton no-argument callback whose invocation does nothing.
 */
package app.ui.listeners3

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
