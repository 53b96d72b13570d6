// Stand-in for the RevenueCat SDK (billing), written for this project: the answer of a purchase.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.models.StoreTransaction;

/** Told the transaction and the new customer info of a completed purchase, or (as PurchaseErrorCallback) why not. */
public interface PurchaseCallback extends PurchaseErrorCallback {
    void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo);
}
