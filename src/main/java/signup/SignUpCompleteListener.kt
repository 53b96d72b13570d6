/*
 * Logs at debug level whether the device write succeeded; a failed task is reported as false,
 * nothing more.
 */
package signup

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.Logger

/**
 * The device write finished.
 */
class SignUpCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Logger.debug("Device saved: ${task.isSuccessful}")
    }
}
