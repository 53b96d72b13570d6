// Stand-in for the RevenueCat SDK (billing), written for this project: the seed and reset hooks of the stand-in.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.TestStoreProduct;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test and start hooks of the RevenueCat stand-in. It starts with no offerings; {@link #seed(File)} loads them from
 * a JSON file, {@link #reset()} empties the stand-in again. Nothing here makes a customer paid: customer info
 * always comes without entitlements.
 *
 * <pre>
 * {
 *   "current": "default",                        // optional: identifier of the current offering
 *   "offerings": [
 *     { "identifier": "default", "description": "Basic",
 *       "packages": [
 *         { "identifier": "$rc_monthly",           // "type" optional: taken from the identifier as the SDK does
 *           "product": { "id": "basic_monthly", "title": "Basic monthly",
 *                        "price": { "formatted": "4,99 €", "amountMicros": 4990000, "currencyCode": "EUR" } } },
 *         { "identifier": "$rc_annual", "type": "ANNUAL", "product": { ... } } ] } ]
 * }
 * </pre>
 */
public final class StandIn {
    /** The configured instance, null until Purchases.configure. */
    static volatile Purchases sharedInstance;

    private static volatile Offerings offerings = new Offerings(null, Collections.emptyMap());
    private static final Map<String, Map<String, String>> attributes = new HashMap<>();

    private StandIn() {
    }

    /** Replaces the offerings with those of a JSON file (format above). */
    public static void seed(File json) throws IOException {
        String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        try {
            offerings = parse(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Bad offerings seed " + json + ": " + e.getMessage(), e);
        }
    }

    /** Forgets the configured instance, the offerings and the subscriber attributes. */
    public static void reset() {
        sharedInstance = null;
        offerings = new Offerings(null, Collections.emptyMap());
        synchronized (attributes) {
            attributes.clear();
        }
    }

    /** The subscriber attributes ($email, $displayName, $phoneNumber...) set for an app user id. */
    public static Map<String, String> subscriberAttributes(String appUserId) {
        synchronized (attributes) {
            Map<String, String> ofUser = attributes.get(appUserId);
            return ofUser == null ? Collections.emptyMap() : new HashMap<>(ofUser);
        }
    }

    static Offerings offerings() {
        return offerings;
    }

    /** Sets an attribute of a user; null removes it. */
    static void setAttribute(String appUserId, String key, String value) {
        synchronized (attributes) {
            Map<String, String> ofUser = attributes.get(appUserId);
            if (ofUser == null) {
                ofUser = new HashMap<>();
                attributes.put(appUserId, ofUser);
            }
            if (value == null) {
                ofUser.remove(key);
            } else {
                ofUser.put(key, value);
            }
        }
    }

    private static Offerings parse(JSONObject root) throws JSONException {
        Map<String, Offering> all = new LinkedHashMap<>();
        JSONArray list = root.optJSONArray("offerings");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String identifier = item.getString("identifier");
            List<Package> packages = new ArrayList<>();
            JSONArray packageList = item.optJSONArray("packages");
            for (int j = 0; packageList != null && j < packageList.length(); j++) {
                packages.add(parsePackage(packageList.getJSONObject(j), identifier));
            }
            all.put(identifier, new Offering(identifier, item.optString("description", ""),
                    Collections.emptyMap(), packages));
        }
        String current = root.optString("current", null);
        return new Offerings(current == null ? null : all.get(current), all);
    }

    private static Package parsePackage(JSONObject item, String offering) throws JSONException {
        String identifier = item.getString("identifier");
        String type = item.optString("type", null);
        JSONObject product = item.getJSONObject("product");
        JSONObject price = product.getJSONObject("price");
        TestStoreProduct storeProduct = new TestStoreProduct(product.getString("id"),
                product.optString("name", product.optString("title", "")), product.optString("title", ""),
                product.optString("description", ""), new Price(price.getString("formatted"),
                        price.getLong("amountMicros"), price.getString("currencyCode")));
        return new Package(identifier, type == null ? typeOf(identifier) : PackageType.valueOf(type), storeProduct,
                offering);
    }

    /** The kind of a package by its identifier: a predefined one, UNKNOWN for other "$rc_" ones, else CUSTOM. */
    private static PackageType typeOf(String identifier) {
        for (PackageType type : PackageType.values()) {
            if (identifier.equals(type.getIdentifier())) {
                return type;
            }
        }
        return identifier.startsWith("$rc_") ? PackageType.UNKNOWN : PackageType.CUSTOM;
    }
}
