/*
 * Shared no-op Function0, a single instance usable wherever an empty callback is needed.
 */
package app.ui.actions

object UnitLambda : Function0<Unit> {
    override fun invoke() {
    }
}
