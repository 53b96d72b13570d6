// Stand-in for the RevenueCat SDK (billing), written for this project: the answer of calls that give customer info.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

/** Told the customer info, or the error that kept it from coming. */
public interface ReceiveCustomerInfoCallback {
    void onReceived(CustomerInfo customerInfo);

    void onError(PurchasesError error);
}
