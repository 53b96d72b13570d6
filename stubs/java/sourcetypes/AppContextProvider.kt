// Stand-in for the editor SDK's application-context holder (set by app.setup.ContextSetup, else the running Application).
package sourcetypes

import android.content.Context
import android.content.res.Resources

object AppContextProvider {
    @Volatile
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context
    }

    /** The context last set, else the running application. */
    @JvmStatic
    fun getContext(): Context = context ?: getAppContext()

    @JvmStatic
    fun getAppContext(): Context {
        context?.applicationContext?.let { return it }
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        return app ?: throw IllegalStateException("No application context")
    }

    @JvmStatic
    fun getResources(): Resources = getContext().resources
}
