/*
 * Single-method interface that turns a non-null value into text and can be written as a lambda.
 */
package app.util

fun interface ValueFormatter<T : Any> {
    fun format(value: T): String
}
