/*
 * Singleton () -> Unit callback that does nothing when invoked.
 */
package app.nav

object EmptyActionLambda : () -> Unit {
    override fun invoke() {
    }
}
