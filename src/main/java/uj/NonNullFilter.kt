/*
 * Keeps a ValueBox only when its wrapped value is not null.
 */
package uj

object NonNullFilter : Function1<ValueBox<*>, Boolean> {
    override fun invoke(it: ValueBox<*>) = it.value != null
}
