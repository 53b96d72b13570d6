// Stand-in for the RevenueCat SDK (billing), written for this project: what a customer has bought.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Date;

/**
 * A customer's entitlements and the latest expiration date of their subscriptions. The stand-in only ever makes
 * the unpaid one ({@link #unpaid}); the constructor is package-private.
 */
public final class CustomerInfo {
    private final EntitlementInfos entitlements;
    private final Date latestExpirationDate;
    private final String originalAppUserId;
    private final Date requestDate;

    CustomerInfo(EntitlementInfos entitlements, Date latestExpirationDate, String originalAppUserId,
            Date requestDate) {
        this.entitlements = entitlements;
        this.latestExpirationDate = latestExpirationDate;
        this.originalAppUserId = originalAppUserId;
        this.requestDate = requestDate;
    }

    /** A customer without entitlements or subscriptions, as the backend answers for one who never paid. */
    static CustomerInfo unpaid(String appUserId) {
        return new CustomerInfo(new EntitlementInfos(Collections.emptyMap()), null, appUserId, new Date());
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    /** The latest expiration date of all subscriptions, null when there are none. */
    public Date getLatestExpirationDate() {
        return latestExpirationDate;
    }

    public String getOriginalAppUserId() {
        return originalAppUserId;
    }

    public Date getRequestDate() {
        return requestDate;
    }

    @Override
    public String toString() {
        return "<CustomerInfo\n latestExpirationDate: " + latestExpirationDate + "\n entitlements: "
                + entitlements.getAll() + ",\n activeEntitlements: " + entitlements.getActive() + ",\n originalAppUserId: "
                + originalAppUserId + ">";
    }
}
