// Stand-in for the RevenueCat SDK (billing), written for this project: the error codes the stand-in reports.
package com.revenuecat.purchases;

/** The kinds of {@link PurchasesError}, with the SDK's numbers and descriptions. */
public enum PurchasesErrorCode {
    StoreProblemError(2, "There was a problem with the store."),
    PurchaseNotAllowedError(3, "The device or user is not allowed to make the purchase."),
    LogOutWithAnonymousUserError(22, "Called logOut but the current user is anonymous."),
    ConfigurationError(23, "There is an issue with your configuration. Check the underlying error for more details.");

    private final int code;
    private final String description;

    PurchasesErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
