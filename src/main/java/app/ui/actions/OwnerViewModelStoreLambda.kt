/*
 * Supplies the ViewModelStore of the lazily resolved owner and forces the Lazy on the first
 * invoke.
 */
package app.ui.actions

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreLambda(val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.owner.value.viewModelStore
    }
}
