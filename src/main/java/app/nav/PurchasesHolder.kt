/*
 * Shared purchase state that lives as long as the process. It holds a listener flag, the
 * PremiumOffers pricing that OfferingsHandler fills in, and the latest CustomerInfo, which each
 * onReceived call replaces.
 */
package app.nav

import app.offers.PremiumOffers
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

object PurchasesHolder : UpdatedCustomerInfoListener {
    val TAG = PurchasesHolder::class.java.simpleName
    var listenerRegistered = false
    val pricing = PremiumOffers()
    var customerInfo: CustomerInfo? = null

    override fun onReceived(customerInfo: CustomerInfo) {
        bw.a_2.a.a("Updating customer info")
        this@PurchasesHolder.customerInfo = customerInfo
    }
}
