// Stand-in for the RevenueCat SDK (billing), written for this project: the SDK's entry point, which answers unpaid.
package com.revenuecat.purchases

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import java.util.UUID

/**
 * The configured SDK. This build has neither Google Play Billing nor the RevenueCat backend: the customer is
 * always unpaid (customer info without entitlements or expiration date), every purchase fails with
 * PurchaseNotAllowedError, and the offerings are those of [StandIn.seed]. Callbacks run on the main thread: at
 * once when called there, else posted to it.
 */
class Purchases private constructor(val currentConfiguration: PurchasesConfiguration) {

    /** The configured app user id, or an anonymous one when none was given or after [logOut]. */
    @get:Synchronized
    var appUserID: String = currentConfiguration.appUserID?.takeIf { it.isNotBlank() } ?: anonymousId()
        private set

    /** Told the customer info when set, and again whenever it changes (on [logOut]). */
    @get:Synchronized
    @set:Synchronized
    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null
        set(value) {
            field = value
            if (value != null) {
                val info = CustomerInfo.unpaid(appUserID)
                dispatch { value.onReceived(info) }
            }
        }

    val isAnonymous: Boolean
        get() = ANONYMOUS_ID.matches(appUserID)

    /** The seeded offerings; a ConfigurationError when no offering has a package, as the SDK reports. */
    fun getOfferings(listener: ReceiveOfferingsCallback) {
        val offerings = StandIn.offerings()
        if (offerings.all.values.all { it.availablePackages.isEmpty() }) {
            val error = PurchasesError(PurchasesErrorCode.ConfigurationError, NO_PRODUCTS_FOR_OFFERINGS)
            Log.e(TAG, error.toString())
            dispatch { listener.onError(error) }
        } else {
            dispatch { listener.onReceived(offerings) }
        }
    }

    /** Fails: there is no store to buy in, so nothing is bought and the customer stays unpaid. */
    fun purchase(purchaseParams: PurchaseParams, callback: PurchaseCallback) {
        val error = PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError,
            "Google Play Billing is not available in this build: " + purchaseParams.getPackage()?.product?.id +
                " cannot be bought")
        Log.e(TAG, error.toString())
        dispatch { callback.onError(error, false) }
    }

    /** Switches to a new anonymous user, as the SDK does; an error when the user already is anonymous. */
    @JvmOverloads
    fun logOut(callback: ReceiveCustomerInfoCallback? = null) {
        val info: CustomerInfo
        synchronized(this) {
            if (isAnonymous) {
                val error = PurchasesError(PurchasesErrorCode.LogOutWithAnonymousUserError)
                Log.e(TAG, error.toString())
                dispatch { callback?.onError(error) }
                return
            }
            appUserID = anonymousId()
            info = CustomerInfo.unpaid(appUserID)
        }
        val listener = updatedCustomerInfoListener
        dispatch {
            callback?.onReceived(info)
            listener?.onReceived(info)
        }
    }

    fun setEmail(email: String?) {
        StandIn.setAttribute(appUserID, "\$email", email)
    }

    fun setDisplayName(displayName: String?) {
        StandIn.setAttribute(appUserID, "\$displayName", displayName)
    }

    fun setPhoneNumber(phoneNumber: String?) {
        StandIn.setAttribute(appUserID, "\$phoneNumber", phoneNumber)
    }

    private fun dispatch(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }

    companion object {
        private const val TAG = "Purchases"
        private val ANONYMOUS_ID = Regex("^\\\$RCAnonymousID:([a-f0-9]{32})$")
        private const val NO_SINGLETON_INSTANCE = "There is no singleton instance. Make sure you configure " +
            "Purchases before trying to get the default instance. More info here: " +
            "https://errors.rev.cat/configuring-sdk"
        private const val NO_PRODUCTS_FOR_OFFERINGS = "There are no products registered in the RevenueCat " +
            "dashboard for your offerings. If you don't want to use the offerings system, you can safely ignore " +
            "this message. To configure offerings and their products, follow the instructions in " +
            "https://rev.cat/how-to-configure-offerings.\nMore information: https://rev.cat/why-are-offerings-empty"

        /** The configured instance; throws UninitializedPropertyAccessException before [configure], as the SDK. */
        @JvmStatic
        val sharedInstance: Purchases
            get() = StandIn.sharedInstance ?: throw UninitializedPropertyAccessException(NO_SINGLETON_INSTANCE)

        @JvmStatic
        val isConfigured: Boolean
            get() = StandIn.sharedInstance != null

        /**
         * Makes the shared instance from the configuration. The same configuration again keeps the instance; another
         * one replaces it.
         */
        @JvmStatic
        @Synchronized
        fun configure(configuration: PurchasesConfiguration): Purchases {
            val current = StandIn.sharedInstance
            if (current != null) {
                if (current.currentConfiguration == configuration) {
                    Log.i(TAG, "Purchases instance already set with the same configuration. Ignoring duplicate call.")
                    return current
                }
                Log.i(TAG, "Purchases instance already set. Did you mean to configure two Purchases objects?")
            }
            val purchases = Purchases(configuration)
            StandIn.sharedInstance = purchases
            return purchases
        }

        private fun anonymousId(): String = "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")
    }
}
