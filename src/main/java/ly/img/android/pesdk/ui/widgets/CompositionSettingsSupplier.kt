/*
 * Makes the same VideoCompositionSettings lookup as CompositionSettingsProvider, but declares Any
 * as the callable's result type.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings

class CompositionSettingsSupplier(private val holder: StateHandlerProvider) : () -> Any by {
  holder.stateHandler.f(VideoCompositionSettings::class.java)
}
