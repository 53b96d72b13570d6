/*
 * Callable returning holder.stateHandler.f for UiConfigComposition, typed as such;
 * VideoComposerView's uiConfigLazy runs it only once.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.ui.model.state.UiConfigComposition

class UiConfigProvider(private val holder: StateHandlerProvider) : () -> UiConfigComposition by {
  holder.stateHandler.f(UiConfigComposition::class.java)
}
