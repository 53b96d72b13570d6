// Stand-in for the RevenueCat SDK (billing), written for this project: the settings Purchases is configured with.
package com.revenuecat.purchases;

import android.content.Context;
import java.util.Objects;

/** The application context, the API key and the app user id (null: an anonymous user). */
public class PurchasesConfiguration {
    private final Context context;
    private final String apiKey;
    private final String appUserID;

    public PurchasesConfiguration(Builder builder) {
        this.context = builder.context;
        this.apiKey = builder.apiKey;
        this.appUserID = builder.appUserID;
    }

    public final Context getContext() {
        return context;
    }

    public final String getApiKey() {
        return apiKey;
    }

    public final String getAppUserID() {
        return appUserID;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        PurchasesConfiguration that = (PurchasesConfiguration) other;
        return Objects.equals(context, that.context) && Objects.equals(apiKey, that.apiKey)
                && Objects.equals(appUserID, that.appUserID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(context, apiKey, appUserID);
    }

    /** Builds a configuration from the context and the API key, and optionally the app user id. */
    public static class Builder {
        private final Context context;
        private final String apiKey;
        private String appUserID;

        public Builder(Context context, String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
        }

        public final Builder appUserID(String appUserID) {
            this.appUserID = appUserID;
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
