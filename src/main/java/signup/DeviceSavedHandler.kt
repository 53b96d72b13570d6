package signup

import logging.Logger

/**
 * The device could not be saved under the user: it is only logged.
 */
object DeviceSavedHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        Logger.error("Can't save the user's device : $e")
    }
}
