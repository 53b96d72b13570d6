/*
 * Returns the result of host.stateHandler.f for UiStateMenu, looked up afresh on each call rather
 * than cached.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.ui.model.state.UiStateMenu

internal class UiStateMenuProvider(private val host: StateHandlerProvider) : () -> UiStateMenu {
    override fun invoke(): UiStateMenu {
        return this.host.stateHandler.f(UiStateMenu::class.java)
    }
}
