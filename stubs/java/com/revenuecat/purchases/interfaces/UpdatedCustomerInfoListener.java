// Stand-in for the RevenueCat SDK (billing), written for this project: the listener of customer info updates.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;

/** Told the customer info when it is set on Purchases and whenever the info changes. */
public interface UpdatedCustomerInfoListener {
    void onReceived(CustomerInfo customerInfo);
}
