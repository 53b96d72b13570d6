/*
 * Holds one value of any type, possibly null, in a read-only property.
 */
package uj

class ValueBox<T> (val value: T)
