// Stand-in for the editor SDK's export target read by the editor: temp file, the given Uri, or the gallery.
package output

enum class ExportActionType {
    EXPORT_TO_FILE,
    WRITE_TO_FILE,
    SAVE_IN_GALLERY
}
