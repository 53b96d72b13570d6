// Stand-in for the editor SDK's context setup: makes the given (themed) context the one the SDK resolves resources in.
package app.setup

import android.content.Context
import sourcetypes.AppContextProvider

class ContextSetup @JvmOverloads constructor(context: Context, @Suppress("UNUSED_PARAMETER") flags: Int = 0) {
    init {
        AppContextProvider.setContext(context)
    }
}
