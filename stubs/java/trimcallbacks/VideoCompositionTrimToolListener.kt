// Stand-in for the quick option clicks of the clip trim tool: option 0 plays or pauses the video.
package trimcallbacks

import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.g
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.f_2

class VideoCompositionTrimToolListener(private val panel: VideoCompositionTrimToolPanel) : g.g_2 {
    override fun onItemClick(item: AdapterItem) {
        if ((item as? f_2)?.d == 0) {
            val videoState = panel.stateHandler.getStateModel(VideoState::class.java)
            if (videoState.isPlaying) videoState.pause() else videoState.play()
        }
    }
}
