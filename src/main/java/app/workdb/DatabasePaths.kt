/*
 * Holds a prefixed log tag and the journal, shm and wal suffixes.
 */
package app.workdb

import app.encoding.LogTags

object DatabasePaths {
    val TAG = LogTags.tagWithPrefix("WrkDbPathHelper")
    val SUFFIXES = arrayOf("-journal", "-shm", "-wal")
}
