/*
 * Declares two operations an implementer performs on a component of type T.
 */
package app.lifecycle

interface ComponentInjector<T> {
    fun inject(component: T)

    fun accept(component: T)
}
