// Stand-in for the RevenueCat SDK (billing), written for this project: the entitlements of a customer.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** All entitlements of a customer by identifier, and the active ones among them. */
public final class EntitlementInfos {
    private final Map<String, EntitlementInfo> all;

    public EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = Collections.unmodifiableMap(new LinkedHashMap<>(all));
    }

    public Map<String, EntitlementInfo> getAll() {
        return all;
    }

    /** The entitlements whose isActive is true. */
    public Map<String, EntitlementInfo> getActive() {
        Map<String, EntitlementInfo> active = new LinkedHashMap<>();
        for (Map.Entry<String, EntitlementInfo> entry : all.entrySet()) {
            if (entry.getValue().isActive()) {
                active.put(entry.getKey(), entry.getValue());
            }
        }
        return Collections.unmodifiableMap(active);
    }

    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }

    @Override
    public String toString() {
        return "EntitlementInfos(all=" + all + ")";
    }
}
