/*
 * Declares paired create and destroy callbacks, each given an Android Context.
 */
package app.lifecycle

import android.content.Context

interface ContextListener {
    fun onCreate(context: Context)

    fun onDestroy(context: Context)
}
