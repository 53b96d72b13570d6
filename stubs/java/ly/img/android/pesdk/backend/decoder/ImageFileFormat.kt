// Stand-in for the editor SDK's image file formats.
package ly.img.android.pesdk.backend.decoder

enum class ImageFileFormat {
    JPEG,
    PNG,
    GIF,
    WEBP,
    UNSUPPORTED
}
