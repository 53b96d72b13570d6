/*
 * Callable returning holder.stateHandler.f for TrimSettings, with Any as the declared result type.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.backend.model.state.TrimSettings

class TrimSettingsProvider(private val holder: StateHandlerProvider) : () -> Any by { holder.stateHandler.f(TrimSettings::class.java) }
