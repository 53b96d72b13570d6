/*
 * Makes the same VideoState lookup as VideoStateProvider, but declares Any as the result.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.backend.model.state.VideoState

class VideoStateSupplier(private val holder: StateHandlerProvider) : () -> Any by { holder.stateHandler.f(VideoState::class.java) }
