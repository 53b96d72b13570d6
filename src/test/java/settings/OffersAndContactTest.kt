/*
 * Checks the offers screen, the purchase and subscription answers, and the contact chat. Offerings
 * come from a JSON seed given to the purchases StandIn before Purchases.configure. The handler
 * classes adapt the library's callbacks to Continuation objects that store a Result. Each test
 * resets the purchases, Firebase and chat StandIn objects and the held customer info afterwards,
 * so a subscription set in one test does not reach the next.
 */
package settings

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.viewmodel.UserViewModel
import app.nav.ErrorResult
import app.nav.OfferingsHandler
import app.nav.PurchaseErrorHandler
import app.offers.PremiumOffers
import com.revenuecat.purchases.getOfferingsWith
import app.nav.PurchaseResultHandler
import app.nav.PremiumDateHandler
import app.nav.PurchasesHolder
import app.nav.Result
import app.nav.SuccessResult
import com.revenuecat.purchases.PaidCustomer
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.StandIn
import com.revenuecat.purchases.purchaseWith
import com.velvetro.swishLive.AppDriver
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.offers.OffersFragment
import com.velvetro.swishLive.ui.settings.ContactUsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Adapts a plain lambda to a Continuation, so a handler built for a suspend caller can be driven
 * from a test. getOrThrow rethrows a failed resume.
 */
private fun <T> continuationOf(onResult: (T) -> Unit) = object : Continuation<T> {
    override val context: CoroutineContext = EmptyCoroutineContext
    // An exception given to resumeWith is rethrown here and fails the test, instead of reaching
    // onResult.
    override fun resumeWith(result: kotlin.Result<T>) = onResult(result.getOrThrow())
}

@RunWith(RobolectricTestRunner::class)
class OffersAndContactTest {

    @After
    fun reset() {
        // The subscription state is held in PurchasesHolder, so it is cleared after each test
        // along with the StandIn seeds.
        PurchasesHolder.customerInfo = null
        StandIn.reset()
        com.google.firebase.StandIn.reset()
        im.crisp.client.StandIn.reset(RuntimeEnvironment.getApplication())
    }

    /**
     * Seeds one "default" offering with a monthly and a yearly package. ${'$'} puts a literal $
     * into the raw string, so the identifiers read $rc_monthly and $rc_annual. Prices are in
     * micros: 4_990_000 is 4.99.
     */
    private fun seedOffers() {
        val seed = File.createTempFile("offers", ".json")
        seed.writeText(
            """{"current": "default", "offerings": [{"identifier": "default", "packages": [
              {"identifier": "${'$'}rc_monthly", "product": {"id": "basic_monthly", "title": "Basic monthly",
                "price": {"formatted": "4,99 €", "amountMicros": 4990000, "currencyCode": "EUR"}}},
              {"identifier": "${'$'}rc_annual", "product": {"id": "basic_yearly", "title": "Basic yearly",
                "price": {"formatted": "49,99 €", "amountMicros": 49990000, "currencyCode": "EUR"}}}]}]}"""
        )
        StandIn.seed(seed)
        // Configured after seeding, so the shared instance reads the seeded offerings.
        Purchases.configure(PurchasesConfiguration.Builder(RuntimeEnvironment.getApplication(), "test").build())
    }

    @Test
    fun offersAreListedAndAPurchaseIsAnsweredUnpaid() {
        seedOffers()
        val fragment = show(OffersFragment())
        val features = fragment.requireView().findViewById<RecyclerView>(R.id.featureRecycler)
        // The features of the array, then the header row
        assertEquals(RuntimeEnvironment.getApplication().resources.getStringArray(R.array.offers_feature).size + 1,
            features.adapter!!.itemCount)

        var answer: Result<Date?>? = null
        val continuation = object : Continuation<Result<Date?>> {
            override val context: CoroutineContext = EmptyCoroutineContext
            override fun resumeWith(result: kotlin.Result<Result<Date?>>) {
                answer = result.getOrThrow()
            }
        }
        var offers: Result<PremiumOffers>? = null
        // Both handlers write the same variable: the error handler or the offerings handler
        // answers, whichever the library calls.
        Purchases.sharedInstance.getOfferingsWith(
            PurchaseErrorHandler(continuationOf { offers = it }), OfferingsHandler(continuationOf { offers = it })
        )
        // The offerings answer is delivered on the main looper, so it is read only after idling.
        idle()
        assertTrue(offers is SuccessResult<*>)
        // The pricing is read from PurchasesHolder after the offerings answer, so the test expects
        // the offerings handler to fill it in.
        val monthly = PurchasesHolder.pricing.premiumMonthly!!
        assertEquals("4,99 €", monthly.product.price.formatted)
        assertEquals("49,99 €", PurchasesHolder.pricing.premiumYearly!!.product.price.formatted)
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(fragment.requireActivity(), monthly).build(),
            PurchaseResultHandler(continuation), PremiumDateHandler(continuation)
        )
        idle()
        // The seeded customer has paid for nothing, so the purchase answers with an error and the
        // user stays unsubscribed.
        assertTrue(answer is ErrorResult)
        assertFalse(UserViewModel.isSubscribed())
    }

    @Test
    fun paidCustomerSeesThePremiumDate() {
        var answer: Result<Date?>? = null
        val continuation = object : Continuation<Result<Date?>> {
            override val context: CoroutineContext = EmptyCoroutineContext
            override fun resumeWith(result: kotlin.Result<Result<Date?>>) {
                answer = result.getOrThrow()
            }
        }
        // A fixed expiration, so the check can compare exact Date values.
        val expiration = Date(4_102_444_800_000)
        // Calls the date handler directly with a null first argument and a customer holding the
        // "premium" entitlement.
        PremiumDateHandler(continuation).invoke(null, PaidCustomer.with("premium", expiration))
        assertEquals(expiration, (answer as SuccessResult).data)
    }

    @Test
    fun subscriberContactOpensTheChatAndASentMessageIsListed() {
        // Seeds one signed-in account with its user document, so the app starts logged in.
        com.google.firebase.StandIn.seed(File.createTempFile("user", ".json").apply {
            writeText("""{"accounts":[{"email":"coach@club.test","password":"secret1","uid":"u1"}],"currentUser":"u1",
                "documents":{"Users/u1":{"uuid":"u1","displayName":"Club","mail":"coach@club.test"}}}""")
        })
        val activity = AppDriver.launch()
        // Set after launch, so the subscription check below reads this paid customer.
        PurchasesHolder.customerInfo = PaidCustomer.with("premium", Date(4_102_444_800_000))
        assertTrue(UserViewModel.isSubscribed())
        AppDriver.tap(activity, "Profile")
        // An argument starting with @ taps a view by its id name instead of by its text.
        AppDriver.tap(activity, "@contactUsTextView")
        // last() takes the most recently added chat fragment.
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ContactUsFragment>().last().requireView()
        chat.findViewById<EditText>(R.id.contactMessageEditText).setText("Hello from the profile")
        chat.findViewById<Button>(R.id.contactSendButton).performClick()
        idle()

        val list = chat.findViewById<RecyclerView>(R.id.contactMessagesRecyclerView)
        // The RecyclerView has to be measured and laid out before findViewHolderForAdapterPosition
        // can return a row.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Hello from the profile", row.text.toString())

        // Back closes the chat, not the app
        AppDriver.back(activity)
        assertTrue(activity.supportFragmentManager.fragments.none { it is ContactUsFragment })
        assertFalse(activity.isFinishing)
    }
}
