/*
 * Does the same lookup as UiStateMenuProvider, but for UiState, asking host.stateHandler.f on each
 * call.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.ui.model.state.UiState

internal class UiStateProvider(private val host: StateHandlerProvider) : () -> UiState {
    override fun invoke(): UiState {
        return host.stateHandler.f(UiState::class.java)
    }
}
