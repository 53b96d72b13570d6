package app.live.viewmodel

import android.graphics.Bitmap

/**
 * imagePath is a plain parameter, not a property, so it is not kept.
 */
class ImageUpload(
        val uploadStatus: Int,
        imagePath: String,
        val inlayType: ImageSlot,
        val bitmap: Bitmap?
)
