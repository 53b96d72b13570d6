/*
 * Sealed base for result types, which includes Progress.
 */
package app.nav

sealed class Result<out T>
