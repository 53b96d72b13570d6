/*
 * Holds the image Uri, which may be null, together with the crop settings to apply.
 */
package app.crop

import android.net.Uri

data class CropImageContractOptions(
    val uri: Uri?,
    val cropImageOptions: CropImageOptions,
)
