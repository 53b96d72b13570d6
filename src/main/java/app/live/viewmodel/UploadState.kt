package app.live.viewmodel

/**
 * The state of a logo upload or deletion; the logo view shows its progress bar for UPLOADING only.
 */
enum class UploadState {
    SUCCESS,
    UPLOADING,
    ERROR
}
