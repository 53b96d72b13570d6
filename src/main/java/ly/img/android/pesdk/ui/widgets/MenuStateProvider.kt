/*
 * Callable returning holder.stateHandler.f for UiStateMenu, typed as UiStateMenu;
 * VideoComposerView caches it through lazy.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.ui.model.state.UiStateMenu

class MenuStateProvider(private val holder: StateHandlerProvider) : () -> UiStateMenu by {
  holder.stateHandler.f(UiStateMenu::class.java)
}
