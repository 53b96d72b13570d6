package bw

import timber.log.Timber

/**
 * The log facade under the name the code calls it by: each member hands on to Timber.
 */
class a_2 {
    /** Timber's forest: a = debug, b = error, c = error with a throwable, i = info, j = tag of the next message. */
    object a {
        fun a(message: String) = Timber.d(message)
        fun b(message: String?) = Timber.e(message)
        fun c(t: Throwable) = Timber.e(t)
        fun i(message: String) = Timber.i(message)
        fun j(tag: String) {
            Timber.tag(tag)
        }
    }

    /** A Timber tree whose g(priority, message, t) receives every message. */
    abstract class b_2 : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = g(priority, message, t)

        abstract fun g(priority: Int, message: String, t: Throwable?)
    }
}
