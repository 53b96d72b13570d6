/*
 * Handles a purchases error by passing its underlying message to bw.a_2.a.b, then resumes the
 * waiting coroutine with an ErrorResult wrapping it.
 */
package app.nav

import app.offers.PremiumOffers
import com.revenuecat.purchases.PurchasesError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PurchaseErrorHandler(val continuation: Continuation<Result<PremiumOffers>>) :
    (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) {
        bw.a_2.a.b(error.underlyingErrorMessage)
        continuation.resume(ErrorResult(error))
    }
}
