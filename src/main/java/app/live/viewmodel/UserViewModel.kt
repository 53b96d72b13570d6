/*
 * Keeps the signed-in user's PartnerSettings in currentUser and ties that user to preferences,
 * purchases, crash reporting and a live Firestore subscription. setUser posts the user; only when
 * the user has a uuid does it store the uuid and name, configure Purchases if enabled, and tag
 * Crashlytics and logger attributes. It then replaces any earlier subscription on the Users
 * document. fetchUser runs a one-off UserFetchJob in viewModelScope, while clearUser and onCleared
 * dispose the subscription.
 */
package app.live.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.data.UserRepository
import app.live.models.PartnerSettings
import app.nav.LoggerHolder
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import app.nav.ProfileMapper
import app.nav.PurchasesHolder
import app.nav.Result
import app.tasks.SwishConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import rx.firestore.FirestoreSource
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.velvetro.swishLive.SwishApplication

// Deals with user data
class UserViewModel : ViewModel() {

	/**
	 * At most one subscription is held: setUser disposes the old one before making a new one, and
	 * clearUser and onCleared dispose it too.
	 */
	var userDisposable: Disposable? = null

	val userSource = UserRepository()

	val logTag: String = UserViewModel::class.java.simpleName

	val currentUser = MutableLiveData<PartnerSettings>()

	/**
	 * UserFetchJob sets this to the fetch result, then back to null after one second.
	 */
	val userResult = MutableLiveData<Result<PartnerSettings?>>()

	/**
	 * The JvmName keeps this getter from clashing on the JVM with getUser(), which returns the
	 * same value.
	 */
	@get:JvmName("userProperty")
	val user: PartnerSettings? get() = currentUser.value

	/** Fetches the signed-in user from Firestore; the outcome arrives in userResult. */
	fun fetchUser() {
		viewModelScope.launch { UserFetchJob(this@UserViewModel).run() }
	}

	// Get currentUser value
	fun getUser(): PartnerSettings? {
		return currentUser.value
	}

	// Clear user data
	fun clearUser() {
		// Remove data
		PreferenceStore.putString(PreferenceKey.USER_UUID, null)
		PreferenceStore.putString(PreferenceKey.USERNAME, null)
		// Dispose user
		userDisposable?.dispose()
		userDisposable = null
		// This uses setValue, so it clears at once and must run on the main thread, unlike
		// setUser's postValue.
		currentUser.value = null
	}

	// setUser value
	fun setUser(user: PartnerSettings) = run {
		// Posted before the uuid check, so a user without a uuid still becomes currentUser but
		// gets no storage, tracking or subscription.
		currentUser.postValue(user)
        user.uuid?.let {
	        // Save data
            PreferenceStore.putString(PreferenceKey.USER_UUID, it)
	        PreferenceStore.putString(PreferenceKey.USERNAME, user.displayName ?: "Unknown")
	        // RevenueCat
	        if (SwishConfig.isSwishEnabled()) {
		        // Configures Purchases with the uuid as app user id, then sets listenerRegistered,
		        // which gates the profile calls below.
		        val application = SwishApplication.instance
		        val builder = PurchasesConfiguration.Builder(application, "goog_REVENUECAT_API_KEY")
		        builder.appUserID(it)
		        Purchases.configure(builder.build())
		        PurchasesHolder.listenerRegistered = true
	        }
	        // User information (if subscription active or inactive)
	        val mail = user.mail ?: "Unknow"
	        val displayName = user.displayName ?: "Unknow"
	        val phone = user.phone ?: "Unknow"
	        // This is gated by the flag rather than the config check, so a flag set by an earlier
	        // call also lets these run.
	        if (PurchasesHolder.listenerRegistered) {
		        Purchases.sharedInstance.updatedCustomerInfoListener = PurchasesHolder
		        Purchases.sharedInstance.setEmail(mail)
		        Purchases.sharedInstance.setDisplayName(displayName)
		        Purchases.sharedInstance.setPhoneNumber(phone)
	        }
	        // Firebase
	        // A null creationDate is sent as "0".
	        FirebaseCrashlytics.getInstance().setCustomKey("creationDate", (user.creationDate ?: 0L).toString())
	        FirebaseCrashlytics.getInstance().setUserId(it)
	        // Custom attributes
	        LoggerHolder.loggerTree.logger?.attributes?.let { attributes ->
		        attributes.a("displayName", user.displayName ?: "Unknown")
		        attributes.a("uuid", user.uuid ?: "Unknown")
	        }
	        // Subscribe user
	        bw.a_2.a.a("Start observe current user.")
	        // Dispose first, so repeated setUser calls never leave two subscriptions feeding
	        // currentUser.
	        userDisposable?.dispose()
	        userDisposable = null
	        val userDocument = FirebaseFirestore.getInstance().collection("Users").document(it)
	        // LATEST backpressure keeps only the newest item when the subscriber lags; each item
	        // is mapped through ProfileMapper, then unwrapped via value.
	        val userFlowable =
		        Observable.create(FirestoreSource(userDocument)).toFlowable(BackpressureStrategy.LATEST).map(ProfileMapper::invoke).map { box -> box.value }
	        // An error reaches UserErrorHandler and ends the stream, so no further updates arrive
	        // until setUser runs again.
	        val userSubscriber = userFlowable.subscribe(UserUpdateHandler(this)::invoke, UserErrorHandler(this)::invoke)
	        userDisposable = userSubscriber
	    } ?: bw.a_2.a.b("UserViewModel : setUser : Can't get uuid.")
	}

	/**
	 * Disposes the Firestore subscription so it cannot outlive the view model.
	 */
	override fun onCleared() {
		userDisposable?.dispose()
		userDisposable = null
		super.onCleared()
	}

	companion object {

		fun isSubscribed(): Boolean {
			// True only when customer info exists and its active entitlements are non-empty; a
			// null at any step gives null, which is not equal to false, so the result is false.
			return PurchasesHolder.customerInfo?.entitlements?.active?.isEmpty() == false
		}

	}

}
