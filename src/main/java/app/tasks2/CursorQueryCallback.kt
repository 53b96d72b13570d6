/*
 * Declares a class that only extends w1.b_2, and several runnables here cast their kind-0 target
 * to it.
 */
package app.tasks2

class CursorQueryCallback : w1.b_2
