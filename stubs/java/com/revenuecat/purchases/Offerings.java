// Stand-in for the RevenueCat SDK (billing), written for this project: the offerings of the app.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** All offerings by identifier and the current one (null when none is current). */
public final class Offerings {
    private final Offering current;
    private final Map<String, Offering> all;

    public Offerings(Offering current, Map<String, Offering> all) {
        this.current = current;
        this.all = Collections.unmodifiableMap(new LinkedHashMap<>(all));
    }

    public Offering getCurrent() {
        return current;
    }

    public Map<String, Offering> getAll() {
        return all;
    }

    @Override
    public String toString() {
        return "Offerings(current=" + current + ", all=" + all + ")";
    }
}
