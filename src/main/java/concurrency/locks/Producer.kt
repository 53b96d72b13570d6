/*
 * Names a no-argument function that returns a non-null T.
 */
package concurrency.locks

interface Producer<T : Any> : () -> T
