// Stand-in for the RevenueCat SDK (billing), written for this project: the SDK's lambda forms of its callbacks.
package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.StoreTransaction

/** [Purchases.getOfferings] with lambdas for the error and the offerings. */
fun Purchases.getOfferingsWith(
    onError: (error: PurchasesError) -> Unit,
    onSuccess: (offerings: Offerings) -> Unit,
) {
    val whenError = onError
    val whenReceived = onSuccess
    getOfferings(object : ReceiveOfferingsCallback {
        override fun onReceived(offerings: Offerings) = whenReceived(offerings)

        override fun onError(error: PurchasesError) = whenError(error)
    })
}

/** [Purchases.purchase] with lambdas for the error (and whether the user cancelled) and the completed purchase. */
fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit,
    onSuccess: (purchase: StoreTransaction, customerInfo: CustomerInfo) -> Unit,
) {
    val whenError = onError
    val whenCompleted = onSuccess
    purchase(purchaseParams, object : PurchaseCallback {
        override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) =
            whenCompleted(storeTransaction, customerInfo)

        override fun onError(error: PurchasesError, userCancelled: Boolean) = whenError(error, userCancelled)
    })
}
