/*
 * Copies every entry of initialExtras into this instance; the default starts empty.
 */
package app.viewmodel

class DefaultCreationExtras constructor(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        extras.putAll(initialExtras.extras)
    }
}
