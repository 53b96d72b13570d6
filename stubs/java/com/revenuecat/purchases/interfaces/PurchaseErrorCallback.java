// Stand-in for the RevenueCat SDK (billing), written for this project: the failure half of a purchase's answer.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.PurchasesError;

/** Told why a purchase failed and whether the user cancelled it. */
public interface PurchaseErrorCallback {
    void onError(PurchasesError error, boolean userCancelled);
}
