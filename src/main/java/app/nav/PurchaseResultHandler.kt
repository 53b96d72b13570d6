/*
 * Handles a purchase that did not go through. If the user cancelled, the coroutine resumes with a
 * success holding a null date; any other error is sent to bw.a_2.a under PurchasesHolder's tag and
 * resumes it with an ErrorResult.
 */
package app.nav

import com.revenuecat.purchases.PurchasesError
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PurchaseResultHandler(val continuation: Continuation<Result<Date?>>) :
    (PurchasesError, Boolean) -> Unit {
    override fun invoke(error: PurchasesError, userCancelled: Boolean) {
        if (userCancelled) {
            bw.a_2.a.a("User cancelled the payment.")
            continuation.resume(SuccessResult(null))
        } else {
            val tree = bw.a_2.a
            tree.j(PurchasesHolder.TAG)
            tree.b("Error in purchases : $error")
            continuation.resume(ErrorResult(error, error.message))
        }
    }
}
