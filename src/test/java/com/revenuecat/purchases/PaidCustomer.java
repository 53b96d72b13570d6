package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Date;

/** Test code only: a customer with an active entitlement, which the billing stand-in never makes itself. */
public final class PaidCustomer {
    private PaidCustomer() {
    }

    public static CustomerInfo with(String entitlement, Date expiration) {
        EntitlementInfos entitlements = new EntitlementInfos(
                Collections.singletonMap(entitlement, new EntitlementInfo(entitlement, true)));
        return new CustomerInfo(entitlements, expiration, "paid-user", new Date());
    }
}
