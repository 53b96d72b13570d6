// Stand-in for the RevenueCat SDK (billing), written for this project: a product of the store.
package com.revenuecat.purchases.models;

/** A product of the store: its identifier, title and price. */
public interface StoreProduct {
    String getId();

    String getTitle();

    Price getPrice();
}
