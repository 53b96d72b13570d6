/*
 * Names the one-argument function type (P) -> R, contravariant in P and covariant in R.
 */
package concurrency.locks

interface ParamFunction<in P, out R> : (P) -> R
