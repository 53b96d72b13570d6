package adapters

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a task's result on to a function.
 */
class OnSuccessAdapter<T>(private val onSuccess: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(result: T) = onSuccess.invoke(result)
}
