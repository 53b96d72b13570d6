package ly.img.android.pesdk.ui.widgets

import imagesizes.UriItem

/**
 * Adds the items picked from the gallery to the composer and refreshes its list.
 *
 *
 * @param composer VideoComposerView which is associated with this Android Context
 * @param items Items picked from the gallery
 */
internal class ClearItemsAction(
        private val items: List<UriItem>,
        private val composer: VideoComposerView
) : () -> Unit {
    override fun invoke() {
        // Items are handed over one by one, in the order they were picked. An empty list only
        // refreshes the adapter.
        items.forEach { item ->
            val settingsList = VideoComposerView.getSettingsOf(composer)
            settingsList.addVideo(item)
        }
        val adapter = composer.listAdapter
        adapter.refreshItems()
        adapter.notifyDataSetChanged()
        composer.listAdapter.notifyDataSetChanged()
    }
}
