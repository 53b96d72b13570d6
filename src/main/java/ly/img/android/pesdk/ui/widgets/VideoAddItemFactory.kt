package ly.img.android.pesdk.ui.widgets

/**
 * This object is used to create VideoAddItems. The given [itemPosition] is ignored.
 */

internal object VideoAddItemFactory : (Int) -> VideoComposerView.VideoAddItem {
    /**
     * Every position yields a new, independent item.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") itemPosition: Int): VideoComposerView.VideoAddItem {
        return VideoComposerView.VideoAddItem()
    }
}
