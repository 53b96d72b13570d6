/*
 * Handles loaded Offerings by copying the current offering's annual and monthly packages into the
 * shared PurchasesHolder.pricing, then resumes the waiting coroutine with success. A missing
 * current offering or package leaves the earlier pricing value unchanged. The result is a success
 * in every case, with whatever pricing PurchasesHolder holds.
 */
package app.nav

import app.offers.PremiumOffers
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PackageType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OfferingsHandler(val continuation: Continuation<Result<PremiumOffers>>) :
    (Offerings) -> Unit {
    override fun invoke(offerings: Offerings) {
        offerings.current?.availablePackages.let { packages ->
            packages?.find { it.packageType == PackageType.ANNUAL }?.let {
                PurchasesHolder.pricing.premiumYearly = it
            }
        }
        offerings.current?.availablePackages.let { packages ->
            packages?.find { it.packageType == PackageType.MONTHLY }?.let {
                PurchasesHolder.pricing.premiumMonthly = it
            }
        }
        continuation.resume(SuccessResult(PurchasesHolder.pricing))
    }
}
