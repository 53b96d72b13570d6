/*
 * Two-method lock contract; each lock call is meant to be matched by unlock.
 */
package concurrency.locks

interface Lockable {
    fun lock()
    fun unlock()
}
