// Stand-in for the editor SDK's export setting: the output format (AUTO resolves from the source) and when to export.
package exportmodes

enum class OutputMode(val fileSuffix: String) {
    AUTO(""),
    IMAGE_JPEG(".jpg"),
    IMAGE_PNG(".png"),
    VIDEO_MP4(".mp4"),

    /** Render the result on every save. */
    EXPORT_ALWAYS(""),

    /** Render only if the settings changed the source. */
    EXPORT_IF_NECESSARY(""),

    /** Render nothing, return the settings only. */
    EXPORT_ONLY_SETTINGS_LIST("")
}

/** The output format under its other name. */
typealias ExportFormat = OutputMode
