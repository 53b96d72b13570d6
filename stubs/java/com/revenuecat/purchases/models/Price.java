// Stand-in for the RevenueCat SDK (billing), written for this project: the price of a store product.
package com.revenuecat.purchases.models;

/** A price as the store formats it, in micros of its currency. */
public final class Price {
    private final String formatted;
    private final long amountMicros;
    private final String currencyCode;

    public Price(String formatted, long amountMicros, String currencyCode) {
        this.formatted = formatted;
        this.amountMicros = amountMicros;
        this.currencyCode = currencyCode;
    }

    public String getFormatted() {
        return formatted;
    }

    public long getAmountMicros() {
        return amountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String toString() {
        return "Price(formatted=" + formatted + ", amountMicros=" + amountMicros + ", currencyCode=" + currencyCode
                + ")";
    }
}
