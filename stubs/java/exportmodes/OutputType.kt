// Stand-in for the editor SDK's export target: a temp file, the Uri given in the settings, or the gallery.
package exportmodes

enum class OutputType {
    TEMP,
    USER_URI,
    GALLERY
}
