/*
 * Factory contract: each implementer supplies a typed store and a builder.
 */
package app.util

interface ComponentFactory<T: Any?> {
    fun createStore(): Store<T>
    fun createBuilder(): Builder
}
