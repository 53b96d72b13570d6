package tasks

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import wc.CompletionListener
import wc.PendingTask
import kotlin.coroutines.resume

class TaskCompletionListener<TResult>(
    continuation: CancellableContinuationImpl<Any?>,
) : CompletionListener {
    @JvmField val completionSource: CancellableContinuation<Any?> = continuation

    override fun onComplete(task: PendingTask) {
        // An error takes precedence over cancellation. A cancelled task without an error cancels
        // the continuation, otherwise the result resumes it.
        when (val exception = task.error()) {
            null -> when {
                task.isCancelled() -> completionSource.cancel(null)
                else     -> completionSource.resume(task.result())
            }
            else -> completionSource.resumeWith(Result.failure(exception))
        }
    }
}
