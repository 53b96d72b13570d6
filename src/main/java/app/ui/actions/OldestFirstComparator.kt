/*
 * Orders files by last-modified time, from oldest to newest.
 */
package app.ui.actions

import java.io.File

class OldestFirstComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        return a.lastModified().compareTo(b.lastModified())
    }
}
