/*
 * Bridges a Play services Task to a coroutine continuation. A task with an exception resumes it
 * with that failure, a cancelled task cancels it, and any other task resumes it with the result.
 */
package tasks

import kotlinx.coroutines.CancellableContinuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume

class TaskCompletionListener<TResult>(
    continuation: CancellableContinuation<Any?>,
) : OnCompleteListener<Any?> {
    @JvmField val completionSource: CancellableContinuation<Any?> = continuation

    override fun onComplete(task: Task<Any?>) {
        // The exception is checked first, so a task that carries an exception resumes with failure
        // even if it also reports cancellation.
        when (val exception = task.exception) {
            null -> when {
                task.isCanceled -> completionSource.cancel(null)
                else     -> completionSource.resume(task.result)
            }
            else -> completionSource.resumeWith(Result.failure(exception))
        }
    }
}
