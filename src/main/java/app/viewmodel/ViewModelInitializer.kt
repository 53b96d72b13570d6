/*
 * Pairs a ViewModel class with the function the factory calls to build it.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer<T : ViewModel>(val viewModelClass: Class<T>, initializer: Function1<*, *>) {
    @Suppress("UNCHECKED_CAST")
    val initializer: Function1<CreationExtras, T> = initializer as Function1<CreationExtras, T>
}
