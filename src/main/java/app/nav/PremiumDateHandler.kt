/*
 * Runs after a purchase completes. It logs analytics event 1, then resumes the waiting coroutine
 * with the customer's latest expiration date. When there is no expiration date, it passes a
 * message to bw.a_2.a under PurchasesHolder's tag and resumes with an ErrorResult instead.
 */
package app.nav

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PremiumDateHandler(val continuation: Continuation<Result<Date?>>) :
    (StoreTransaction?, CustomerInfo) -> Unit {
    override fun invoke(transaction: StoreTransaction?, purchaserInfo: CustomerInfo) {
        Analytics.logEvent(1)
        if (purchaserInfo.latestExpirationDate == null) {
            val tree = bw.a_2.a
            tree.j(PurchasesHolder.TAG)
            tree.b("Can't get premium date.")
            continuation.resume(ErrorResult(null, "Can't get premium date."))
            return
        }
        purchaserInfo.latestExpirationDate?.let { continuation.resume(SuccessResult(it)) }
    }
}
