package app.live.viewmodel

import android.graphics.Bitmap

/**
 * imageUrl is a plain parameter, not a property, so it is not kept.
 */
class ImageUpload(
        val uploadStatus: UploadState,
        imageUrl: String,
        val inlayType: ImageSlot,
        val bitmap: Bitmap? = null
)
