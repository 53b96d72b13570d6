package app.live.viewmodel

import java.io.File

/**
 * Deletes the supplied file and returns whether it was removed.
 */
internal fun DeleteFileCoroutine(file: File) = file.delete()
