/*
 * Names a no-argument function returning T; it is covariant, so a Supplier of a subtype fits.
 */
package concurrency.locks

interface Supplier<out T> : () -> T
