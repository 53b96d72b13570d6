/*
 * Deletes the wrapped file when it exists, discarding delete()'s boolean result.
 */
package app.nav

import java.io.File

class DeleteFileJob(
    val file: File
) {

    fun invokeSuspend() {

        if (file.exists()) {
            file.delete()
        }
    }
}
