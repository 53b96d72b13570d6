package accountdeletion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.UserRepository
import app.nav.Progress
import app.nav.Result
import kotlinx.coroutines.launch

/**
 * Deletes the signed-in user's account through the deleteUsers-deleteMyAccount callable; result
 * shows Progress, then the outcome.
 */
class DeleteAccountViewModel : ViewModel() {
    val result = MutableLiveData<Result<Boolean>>()

    fun deleteAccount() {
        result.value = Progress()
        viewModelScope.launch {
            result.value = UserRepository().deleteUserAccount()
        }
    }
}
