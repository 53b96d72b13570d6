/*
 * Holds a log tag taken from this object's simple class name.
 */
package app.nav

object LogTags {
    val TAG: String = LogTags::class.java.simpleName
}
