/*
 * Holds one AppLogTree, created when this object is first accessed.
 */
package app.nav

object LoggerHolder {
    val loggerTree = AppLogTree()
}
