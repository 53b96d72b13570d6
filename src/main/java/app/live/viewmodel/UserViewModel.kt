package app.live.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.UserRepository
import app.live.models.PartnerSettings
import app.nav.LoggerHolder
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import app.nav.ProfileMapper
import app.nav.PurchasesHolder
import app.nav.Result
import app.tasks.SwishConfig
import com.google.firebase.firestore.FirebaseFirestore
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.velvetro.swishLive.SwishApplication

// Deals with user data
class UserViewModel : ViewModel() {

	/**
	 * Holds the subscriber from the latest setUser; clearUser and setUser drop it before
	 * replacing.
	 */
	var userDisposable: hn.c_2<*>? = null

	val userSource = UserRepository()

	val logTag: String = UserViewModel::class.java.simpleName

	val currentUser = MutableLiveData<PartnerSettings>()

	val userResult = MutableLiveData<Result<PartnerSettings>>()

	// Get currentUser value
	fun getUser(): PartnerSettings? {
		return currentUser.d()
	}

	// Clear user data
	fun clearUser() {
		// Remove data
		PreferenceStore.putString(PreferenceKey.USER_UUID, null)
		PreferenceStore.putString(PreferenceKey.USERNAME, null)
		// Dispose user
		userDisposable?.let { `in`.b_2.f(it) }
		// Nulled so a later clearUser or setUser does not drop it twice.
		userDisposable = null
		currentUser.k(null)
	}

	// setUser value
	fun setUser(user: PartnerSettings) = run {
		currentUser.i(user)
        // Without a uuid the user is still published, but nothing is saved or subscribed.
        user.uuid?.let {
	        // Save data
            PreferenceStore.putString(PreferenceKey.USER_UUID, it)
	        PreferenceStore.putString(PreferenceKey.USERNAME, user.displayName ?: "Unknown")
	        // RevenueCat
	        if (SwishConfig.isSwishEnabled()) {
		        val application = SwishApplication.instance
		        val builder = PurchasesConfiguration.Builder(application, "goog_REVENUECAT_API_KEY")
		        builder.appUserID(it)
		        Purchases.configure(builder.build())
		        PurchasesHolder.isConfigured = true
	        }
	        // User information (if subscription active or inactive)
	        val mail = user.mail ?: "Unknow"
	        val displayName = user.displayName ?: "Unknow"
	        val phone = user.phone ?: "Unknow"
	        // isConfigured may already be true from an earlier setUser, so the profile is sent
	        // even when configure is skipped.
	        if (PurchasesHolder.isConfigured) {
		        Purchases.sharedInstance.updatedCustomerInfoListener = PurchasesHolder
		        Purchases.sharedInstance.setEmail(mail)
		        Purchases.sharedInstance.setDisplayName(displayName)
		        Purchases.sharedInstance.setPhoneNumber(phone)
	        }
	        // Firebase
	        val crashlyticsController = of.f_2.a().a.g
	        try {
		        // A null creationDate is sent as "0".
		        crashlyticsController.d.a((user.creationDate ?: 0L).toString())
	        } catch (ex: IllegalArgumentException) {
		        val context = crashlyticsController.a
		        // Rethrow only in debuggable builds
		        if (context != null && (context.applicationInfo.flags and 2) != 0) {
			        throw ex
		        }
		        Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
	        }
	        val userMetadata = of.f_2.a().a.g.d
	        val userId = tf.b_2.a(1024, it)
	        // Compare and set under one lock, so only a changed id reaches the update below.
	        val userIdChanged = synchronized(userMetadata.f) {
		        if (userId == userMetadata.f.reference) {
			        false
		        } else {
			        userMetadata.f.set(userId, true)
			        true
		        }
	        }
	        if (userIdChanged) {
		        userMetadata.b.a(tf.h_2(userMetadata))
	        }
	        // Custom attributes
	        LoggerHolder.logger.attributes?.let { attributes ->
		        attributes.a("displayName", user.displayName ?: "Unknown")
		        attributes.a("uuid", user.uuid ?: "Unknown")
	        }
	        // Subscribe user
	        bw.a_2.a.a("Start observe current user.")
	        // Any earlier subscriber is dropped first, so only one stays in userDisposable.
	        userDisposable?.let { disposable -> `in`.b_2.f(disposable) }
	        userDisposable = null
	        val userDocument = FirebaseFirestore.b().a("Users").b(it)
	        val userFlowable =
		        androidx.appcompat.widget.l_2.n(bn.e_2(bn.b_2(tl.h_2(userDocument), 4), ProfileMapper))
	        val userSubscriber = hn.c_2(UserUpdateHandler(this), UserErrorHandler(this))
	        userFlowable.a(userSubscriber)
	        // Kept so clearUser or the next setUser can drop it.
	        userDisposable = userSubscriber
	    } ?: bw.a_2.a.b("UserViewModel : setUser : Can't get uuid.")
	}

	companion object {

		fun isSubscribed(): Boolean {
			// False when customerInfo or entitlements are null; true only with at least one active
			// entitlement.
			return PurchasesHolder.customerInfo?.entitlements?.active?.isEmpty() == false
		}

	}

}
