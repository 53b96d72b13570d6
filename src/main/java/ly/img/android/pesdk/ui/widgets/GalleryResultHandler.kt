/*
 * Turns a gallery pick result into UriItems and hands them to ClearItemsAction, which adds each
 * one to the composer's settings and refreshes its list.
 */
package ly.img.android.pesdk.ui.widgets

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.editor.BaseEditorActivity
import com.velvetro.swishLive.R
import imagesizes.UriItem
import ly.img.android.pesdk.utils.ThreadUtils
import mediatypes.getSourceType
import sourcetypes.AppContextProvider

/**
 * Handles the result of the gallery pick intent.
 * @param composer VideoComposerView which is associated with this Handler
 */

internal class GalleryResultHandler(private val composer: VideoComposerView) : BaseEditorActivity.ActivityResultCallback {

    override fun onResult(resultCode: Int, data: Intent?) {
        // A cancelled pick or a null intent changes nothing.
        if (data != null && resultCode == Activity.RESULT_OK) {
            val uriItems = mutableListOf<UriItem>()
            // A multi-select result comes as clipData; each uri is resolved locally and kept only
            // if getSourceType returns 2, and any other uri is dropped without a toast.
            data.clipData?.let { clipData ->
                (0 until clipData.itemCount).forEach { index ->
                    clipData.getItemAt(index)?.uri?.let {
                        ly.img.android.pesdk.utils.resolveLocalUri(composer.stateHandler, it)
                    }?.let { uri ->
                        if (uri.getSourceType() == 2) {
                            uriItems.add(UriItem(uri))
                        }
                    }
                }
            } ?: let {
                // A single pick comes in data; a missing or rejected uri shows a toast instead.
                val uri = data.data?.let { ly.img.android.pesdk.utils.resolveLocalUri(composer.stateHandler, it) }
                if (uri != null && uri.getSourceType() == 2) {
                    uriItems.add(UriItem(uri))
                } else {
                    Toast.makeText(AppContextProvider.getAppContext(), R.string.imgly_unknown_source_from_gallery, Toast.LENGTH_LONG).show()
                }
            }
            // This runs even with an empty list, which still refreshes the composer's adapter.
            ThreadUtils.f(ClearItemsAction(uriItems, composer))
        }
    }

}
