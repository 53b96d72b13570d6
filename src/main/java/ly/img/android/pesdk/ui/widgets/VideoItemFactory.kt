package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.backend.model.CompositionPart

/**
 * This object is used to create VideoItems for an associated [backendItem]
 */

internal object VideoItemFactory : (CompositionPart) -> VideoComposerView.VideoItem {

    /**
     * A new VideoItem is created on each call, with no caching per part.
     */
    override fun invoke(backendItem: CompositionPart): VideoComposerView.VideoItem {
        return VideoComposerView.VideoItem(backendItem)
    }
}
