package signup

import com.google.android.gms.tasks.OnFailureListener

/**
 * Hands a task's failure on to a function.
 */
class TaskFailureListener(private val handler: (Exception) -> Unit) : OnFailureListener {
    override fun onFailure(e: Exception) = handler(e)
}
