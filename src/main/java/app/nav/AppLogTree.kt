/*
 * Takes log calls through g and passes ERROR and INFO ones on to the object in logger, which init
 * builds only when s4.c_2.a reads true; otherwise logger stays null and g drops everything.
 */
package app.nav

import android.util.Log

class AppLogTree : bw.a_2.b_2() {
    var logger: p5.a_2? = null

    init {
        if (s4.c_2.a.get()) {
            val builder = p5.a_2.a_3()
            builder.d = true
            builder.c = false
            builder.b = true
            builder.a = "Example Studio"
            logger = builder.a()
            s4.c_2.b = 3
        }
    }

    // Forwards error and info messages to the remote logger when it is set up
    override fun g(priority: Int, message: String, t: Throwable?) {
        // The throwable text goes in front for the ERROR path, e.g. "timeout" and "load failed"
        // give "timeout load failed"; with no throwable this is " load failed".
        val messageA = (t?.localizedMessage ?: "") + " " + message
        // A local copy lets the null check and the calls below see the same value of the mutable
        // property.
        val loggerLib = logger

        if (priority == Log.ERROR && loggerLib != null) {
            p5.a_2.d(loggerLib, messageA, null, 6)
        }
        if (priority == Log.INFO && loggerLib != null) {
            p5.a_2.e(loggerLib, message)
        }
    }

}
