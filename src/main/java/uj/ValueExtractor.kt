/*
 * Unwraps a ValueBox and returns its stored value, which may be null.
 */
package uj

object ValueExtractor : Function1<ValueBox<*>, Any?> {
    override fun invoke(it: ValueBox<*>) = it.value
}
