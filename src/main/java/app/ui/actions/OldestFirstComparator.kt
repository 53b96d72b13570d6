package app.ui.actions

import com.google.android.gms.internal.firebase_auth_api.u2_2
import java.io.File

/**
 * Passes a's lastModified first. File.lastModified is 0 for a missing file.
 */
class OldestFirstComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        return u2_2.g(a.lastModified(), b.lastModified())
    }
}
