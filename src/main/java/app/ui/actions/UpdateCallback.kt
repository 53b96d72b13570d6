/*
 * Declares one callback whose run takes no arguments and returns nothing.
 */
package app.ui.actions

interface UpdateCallback {
    fun run()
}
