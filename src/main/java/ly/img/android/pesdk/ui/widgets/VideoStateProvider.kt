/*
 * Callable returning holder.stateHandler.f for VideoState; VideoComposerView's videoStateLazy
 * calls it on its first read.
 */
package ly.img.android.pesdk.ui.widgets

import app.state.StateHandlerProvider
import ly.img.android.pesdk.backend.model.state.VideoState

class VideoStateProvider(private val holder: StateHandlerProvider) : () -> VideoState by {
  holder.stateHandler.f(VideoState::class.java)
}
