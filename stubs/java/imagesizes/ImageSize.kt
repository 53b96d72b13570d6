// Stand-in for the editor SDK's image/video size value.
package imagesizes

data class ImageSize(val width: Int, val height: Int) {
    val isEmpty: Boolean get() = width <= 0 || height <= 0

    /** width / height (1 for an empty size). */
    fun aspectRatio(): Double = if (width > 0 && height > 0) width.toDouble() / height else 1.0

    companion object {
        @JvmField
        val ZERO = ImageSize(0, 0)

        /** No size limit. */
        @JvmField
        val DEFAULT = ImageSize(0, 0)
    }
}
