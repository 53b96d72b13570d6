/*
 * A named task that empties two pollable sources of referenceStore. Each item polled from g is
 * passed to a with true. Each item polled from h is matched by identity against the references in
 * f while d's write lock is held.
 */
package ly.img.android.pesdk.utils

import com.google.android.gms.internal.firebase_auth_api.gj_2

internal class ReferenceCleaner(name: String, private val referenceStore: gj_2)
  : ThreadUtils.NamedTask(name) {
  override fun run() {
    var p: Any?
    do {
      p = referenceStore.g.poll()
      if (p == null) break
      referenceStore.a(p, true)
    } while (true)

    do {
      p = referenceStore.h.poll()
      if (p == null) break
      try {
        val writeLock = referenceStore.d.writeLock()
        writeLock.lock()
        for (i in referenceStore.f.indices) {
          val ref = referenceStore.f[i]
          // Only the first slot whose referent is the same object is set to null.
          if (ref?.get() === p) {
            referenceStore.f[i] = null
            break
          }
        }
        writeLock.unlock()
      } catch (e: InterruptedException) {
        e.printStackTrace()
      }

    } while (true)
  }
}
