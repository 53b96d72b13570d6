package tasks

import java.util.concurrent.Executor

/**
 * Execute task on the calling thread
 */
object DirectExecutor : Executor {
    /**
     * Runs synchronously. Exceptions from the runnable reach the caller of execute.
     */
    override fun execute(runnable: Runnable) {
        runnable.run()
    }
}
