package app.ui.actions

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.lifecycle.LazyOwner

class OwnerCreationExtrasLambda(val owner: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val source = LazyOwner.resolve(this.owner)
        // Owners without a default factory fall back to CreationExtras.Empty instead of failing.
        val hasExtras = source as? HasDefaultViewModelProviderFactory
        return hasExtras?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
