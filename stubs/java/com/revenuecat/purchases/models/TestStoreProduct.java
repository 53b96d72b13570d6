// Stand-in for the RevenueCat SDK (billing), written for this project: a store product that needs no store.
package com.revenuecat.purchases.models;

/** A product made from given values, as the SDK's TestStoreProduct; the offerings seed builds these. */
public final class TestStoreProduct implements StoreProduct {
    private final String id;
    private final String name;
    private final String title;
    private final String description;
    private final Price price;

    public TestStoreProduct(String id, String name, String title, String description, Price price) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Price getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "TestStoreProduct(id=" + id + ", title=" + title + ", price=" + price + ")";
    }
}
