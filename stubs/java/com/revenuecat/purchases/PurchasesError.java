// Stand-in for the RevenueCat SDK (billing), written for this project: the error handed to failure callbacks.
package com.revenuecat.purchases;

/** An error of the SDK: its code, the store's or backend's own message, and the code's description. */
public final class PurchasesError {
    private final PurchasesErrorCode code;
    private final String underlyingErrorMessage;

    public PurchasesError(PurchasesErrorCode code, String underlyingErrorMessage) {
        this.code = code;
        this.underlyingErrorMessage = underlyingErrorMessage;
    }

    public PurchasesError(PurchasesErrorCode code) {
        this(code, null);
    }

    public PurchasesErrorCode getCode() {
        return code;
    }

    public String getUnderlyingErrorMessage() {
        return underlyingErrorMessage;
    }

    /** The description of the code. */
    public String getMessage() {
        return code.getDescription();
    }

    @Override
    public String toString() {
        return "PurchasesError(code=" + code + ", underlyingErrorMessage=" + underlyingErrorMessage
                + ", message='" + getMessage() + "')";
    }
}
