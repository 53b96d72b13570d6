// Stand-in for the RevenueCat SDK (billing), written for this project: one entitlement of a customer.
package com.revenuecat.purchases;

/**
 * An entitlement and whether it is active. The stand-in grants none: the constructor is package-private, so only
 * code in this package (none of the app's, and the stand-in makes none) can build one.
 */
public final class EntitlementInfo {
    private final String identifier;
    private final boolean isActive;

    EntitlementInfo(String identifier, boolean isActive) {
        this.identifier = identifier;
        this.isActive = isActive;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public String toString() {
        return "EntitlementInfo(identifier='" + identifier + "', isActive=" + isActive + ")";
    }
}
