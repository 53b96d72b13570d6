// Stand-in for the RevenueCat SDK (billing), written for this project: a set of packages shown together.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An offering: its identifier, description, metadata and packages. */
public final class Offering {
    private final String identifier;
    private final String serverDescription;
    private final Map<String, Object> metadata;
    /**
     * Only the plain list here; the SDK's Offering also has getPackage and per-duration accessors
     * such as getMonthly.
     */
    private final List<Package> availablePackages;

    public Offering(String identifier, String serverDescription, Map<String, ?> metadata,
            List<Package> availablePackages) {
        this.identifier = identifier;
        this.serverDescription = serverDescription;
        this.metadata = Collections.unmodifiableMap(metadata);
        this.availablePackages = Collections.unmodifiableList(availablePackages);
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getServerDescription() {
        return serverDescription;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }

    @Override
    public String toString() {
        return "Offering(identifier='" + identifier + "', serverDescription='" + serverDescription
                + "', availablePackages=" + availablePackages + ")";
    }
}
