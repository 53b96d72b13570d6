// Stand-in for the RevenueCat SDK (billing), written for this project: what to buy and from which screen.
package com.revenuecat.purchases;

import android.app.Activity;

/** The package to buy and the activity the store's purchase screen would open over. */
public final class PurchaseParams {
    private final Activity activity;
    private final Package packageToPurchase;

    public PurchaseParams(Builder builder) {
        this.activity = builder.activity;
        this.packageToPurchase = builder.packageToPurchase;
    }

    Activity getActivity() {
        return activity;
    }

    Package getPackage() {
        return packageToPurchase;
    }

    @Override
    public String toString() {
        return "PurchaseParams(package=" + packageToPurchase + ")";
    }

    /** Builds the parameters of buying one package. */
    public static class Builder {
        private final Activity activity;
        private final Package packageToPurchase;

        public Builder(Activity activity, Package packageToPurchase) {
            this.activity = activity;
            this.packageToPurchase = packageToPurchase;
        }

        public PurchaseParams build() {
            return new PurchaseParams(this);
        }
    }
}
