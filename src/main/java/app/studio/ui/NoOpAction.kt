/*
 * A single shared () -> Unit whose invocation has no effect.
 */
package app.studio.ui

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
