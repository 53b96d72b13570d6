/*
 * Callable that returns holder.stateHandler.f for VideoCompositionSettings, typed as
 * VideoCompositionSettings; VideoComposerView caches it through lazy.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings

class CompositionSettingsProvider(private val holder: StateHandlerProvider) : () -> VideoCompositionSettings by {
  holder.stateHandler.f(VideoCompositionSettings::class.java)
}
