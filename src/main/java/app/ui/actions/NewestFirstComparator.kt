package app.ui.actions

import java.io.File

/**
 * The values are compared as b then a, the reverse of OldestFirstComparator.
 */
class NewestFirstComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        return b.lastModified().compareTo(a.lastModified())
    }
}
