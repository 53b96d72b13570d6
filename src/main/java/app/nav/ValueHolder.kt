/*
 * Wraps a value with a mutable flag that callers set once handled.
 */
package app.nav

class ValueHolder<T>(val value: T) {
    var handled = false
}
