// Stand-in for the editor SDK's crop aspect asset: a width:height ratio with an id (FREE_CROP has none).
package config

class CropAspectAsset @JvmOverloads constructor(
    val width: Int,
    val height: Int,
    val id: String,
    @JvmField val exportWithCropMask: Boolean = false,
    @JvmField val cropMaskEnabled: Boolean = false,
    @JvmField val cropMaskColor: Int = 0,
    @JvmField val cropMaskCornerRadius: Float = 0.5f
) {
    /** width / height, null for free crop. */
    val ratio: Float? get() = if (width > 0 && height > 0) width.toFloat() / height else null

    override fun equals(other: Any?): Boolean = other is CropAspectAsset && other.id == id
    override fun hashCode(): Int = id.hashCode()

    companion object {
        @JvmField
        val FREE_CROP = CropAspectAsset(0, 0, "imgly_crop_free")
    }
}
