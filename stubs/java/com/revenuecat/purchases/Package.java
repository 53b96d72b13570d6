// Stand-in for the RevenueCat SDK (billing), written for this project: a product offered under a package identifier.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

/** One store product of an offering, with its package identifier and kind. */
public final class Package {
    private final String identifier;
    private final PackageType packageType;
    private final StoreProduct product;
    private final String offering;

    public Package(String identifier, PackageType packageType, StoreProduct product, String offering) {
        this.identifier = identifier;
        this.packageType = packageType;
        this.product = product;
        this.offering = offering;
    }

    public String getIdentifier() {
        return identifier;
    }

    public PackageType getPackageType() {
        return packageType;
    }

    public StoreProduct getProduct() {
        return product;
    }

    /** The identifier of the offering this package belongs to. */
    public String getOffering() {
        return offering;
    }

    @Override
    public String toString() {
        return "Package(identifier=" + identifier + ", packageType=" + packageType + ", product=" + product
                + ", offering=" + offering + ")";
    }
}
