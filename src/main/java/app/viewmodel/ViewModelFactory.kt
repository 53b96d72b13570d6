/*
 * Builds ViewModels from a fixed list of initializers, picking those whose class equals the
 * requested class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(vararg viewModelInitializerArr: ViewModelInitializer<*>) : ViewModelProvider.Factory {
    val initializers: Array<out ViewModelInitializer<*>> = viewModelInitializerArr
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // Every matching initializer runs; the last one decides the result
        for (viewModelInitializer in initializers) {
            // Only an exact class match counts, so an initializer for a superclass or subclass of
            // modelClass is skipped.
            if (viewModelInitializer.viewModelClass == modelClass) {
                val created = viewModelInitializer.initializer(extras)
                viewModel = if (created is ViewModel) created else null
            }
        }
        @Suppress("UNCHECKED_CAST")
        val a = viewModel as T?
                ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        return a
    }

}
