// Stand-in for the RevenueCat SDK (billing), written for this project: a purchase made in the store.
package com.revenuecat.purchases.models;

import java.util.Collections;
import java.util.List;

/**
 * A purchase made in the store. The stand-in completes no purchase and so makes none; the constructor is
 * package-private.
 */
public final class StoreTransaction {
    private final String orderId;
    private final List<String> productIds;
    private final long purchaseTime;

    StoreTransaction(String orderId, List<String> productIds, long purchaseTime) {
        this.orderId = orderId;
        this.productIds = Collections.unmodifiableList(productIds);
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
