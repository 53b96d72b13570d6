package taldevan

import android.graphics.Bitmap
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

/**
 * Cropper settings for a partner wall: picked from the gallery, cropped to the 16:9 frame of the live image.
 */
object WallCropOptions : (CropImageContractOptions) -> Unit {
    val instance: WallCropOptions
        get() = this

    override fun invoke(options: CropImageContractOptions) {
        options.cropImageOptions.apply {
            imageSourceIncludeGallery = true
            imageSourceIncludeCamera = false
            guidelines = CropImageView.Guidelines.ON
            fixAspectRatio = true
            aspectRatioX = 16
            aspectRatioY = 9
            outputCompressFormat = Bitmap.CompressFormat.JPEG
        }
    }

    /** Options for a new crop, with no source image chosen yet. */
    fun contractOptions(): CropImageContractOptions = CropImageContractOptions(null, CropImageOptions()).apply(this)
}
