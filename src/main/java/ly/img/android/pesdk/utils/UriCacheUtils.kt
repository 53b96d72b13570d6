package ly.img.android.pesdk.utils

import android.content.ContentResolver
import android.net.Uri

import java.io.File

import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Resolves the given [Uri] to a local file path. So only file source Uri's are returned.
 *
 * Uri's like "content://" Uri will downloaded to an internal storage the will be used temporally.
 * Must never call in MainThread
 *
 * @param stateHandler The [StateHandler] that will be updated for the download progress
 * @param uri          The [Uri] to resolve
 */
fun resolveLocalUri(stateHandler: StateHandler, uri: Uri): Uri {
  var resultUri = uri
  val progressState: ProgressState = stateHandler[ProgressState::class.java]
  // Already cached content Uris and file Uris are returned unchanged.
  if (resultUri.scheme != ContentResolver.SCHEME_CONTENT || !UriFileUtils.isCached(resultUri)) {
    if (resultUri.scheme != ContentResolver.SCHEME_FILE) {
      // The start event fires only when the loading flag goes from false to true.
      if (progressState.loading.compareAndSet(false, true)) {
        progressState.fire("ProgressState.LOADING_START", false)
      }

      try {
        // Schemes other than content and file reach here even when cached, and those are returned
        // unchanged without copying.
        if (!UriFileUtils.isCached(resultUri)) {
          val cacheFile = File.createTempFile(
              "uriCache", ".tmp")
          try {
            UriFileUtils.copyToFile(resultUri, cacheFile)
          } catch (e: Throwable) {
            cacheFile.delete()
            throw e
          }
          // The copy is removed only when the VM exits normally.
          cacheFile.deleteOnExit()
          resultUri = Uri.fromFile(cacheFile)
        }
      } finally {
        // Kept in finally so the flag resets and the finish event fires even when copying throws.
        if (progressState.loading.compareAndSet(true, false)) {
          progressState.fire("ProgressState.LOADING_FINISH", false)
          synchronized(progressState.uriCache) {
            progressState.uriCache.entries.clear()
          }
        }
      }
    }
  }
  return resultUri
}
