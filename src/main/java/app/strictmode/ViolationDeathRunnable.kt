package app.strictmode

import android.util.Log
import androidx.fragment.app.strictmode.Violation

/**
 * Logs a fragment strict-mode [Violation] and rethrows it, so the thread running it crashes.
 */
class ViolationDeathRunnable(private val tag: String, private val violation: Any) :
    Runnable {
    override fun run() {
        val violation = violation as Violation
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violation)
        // Throwing makes the violation fatal to whichever thread runs this.
        throw violation
    }
}
