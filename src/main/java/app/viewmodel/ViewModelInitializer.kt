package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.`h0_2$d`
import functionals.Function1

class ViewModelInitializer<T : ViewModel>(val viewModelClass: Class<T>, initializer: `h0_2$d`) {
    /**
     * Type arguments are erased, so a mismatched function fails only when invoked, not here.
     */
    @Suppress("UNCHECKED_CAST")
    val initializer: Function1<CreationExtras, T> = initializer as Function1<CreationExtras, T>
}
