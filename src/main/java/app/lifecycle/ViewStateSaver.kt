/*
 * Declares a single callback that takes a view and a map of states.
 */
package app.lifecycle

import android.view.View

import java.util.LinkedHashMap

interface ViewStateSaver {
    fun saveState(view: View, statesToSave: LinkedHashMap<*, *>)
}
