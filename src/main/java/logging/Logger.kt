/*
 * Each logging call lands on one of four Timber levels, debug, info, warning or error, whichever
 * alias names it.
 */
package logging

import timber.log.Timber

/**
 * The app's log facade, under each form its callers use: every member hands on to Timber.
 */
object Logger {
    /**
     * instance, default and printer each return this same object.
     */
    val instance: Logger get() = this
    val default: Logger get() = this
    val printer: Logger get() = this

    fun a(message: String) = Timber.d(message)
    /**
     * A null message logs as the text null; args fill the format specifiers in its string form.
     */
    fun b(message: Any?, vararg args: Any?) = Timber.e(message.toString(), *args)
    fun d(message: String) = Timber.d(message)
    fun debug(message: String) = Timber.d(message)
    fun e(message: String) = Timber.e(message)
    fun error(message: Any?) = Timber.e(message.toString())
    fun error(t: Throwable) = Timber.e(t)
    fun logError(t: Throwable) = Timber.e(t)
    fun info(message: String) = Timber.i(message)
    fun log(message: String) = Timber.i(message)
    fun logMessage(message: String) = Timber.d(message)
    fun w(message: String) = Timber.w(message)
    fun warn(message: String) = Timber.w(message)
    fun tag(tag: String) {
        Timber.tag(tag)
    }
    fun setTag(tag: String) {
        Timber.tag(tag)
    }
}
