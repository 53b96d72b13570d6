package app.ui.actions

import com.google.android.gms.internal.firebase_auth_api.u2_2
import java.io.File

/**
 * The values are passed to u2_2.g as b then a, the reverse of OldestFirstComparator.
 */
class NewestFirstComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        return u2_2.g(b.lastModified(), a.lastModified())
    }
}
