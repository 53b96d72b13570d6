// Stand-in for the RevenueCat SDK (billing), written for this project: its connection to Google Play Billing.
package com.revenuecat.purchases.google;

import android.util.Log;

/** The SDK's connection to Google Play Billing. This build has no Play Billing service to connect to. */
public final class BillingWrapper {
    /** Tries to connect to Play Billing; the service is not there, so the attempt fails and is logged. */
    public void startConnection() {
        Log.w("Purchases", "Billing Service Setup finished with error code: BILLING_UNAVAILABLE"
                + " (no Google Play Billing in this build)");
    }
}
