/*
 * Shows the subscription offers screen and runs purchases through the RevenueCat Purchases
 * singleton. onCreateView checks each required child of the inflated layout and builds the
 * binding. onViewCreated then fetches offerings in a Main-dispatcher coroutine to fill in the two
 * price buttons, attaches the click listeners and fills the feature list. purchase suspends until
 * one of its handlers resumes the continuation, then shows a dialog. updateViewState switches
 * between the subscriber and free-user groups, and every view access goes through the nullable
 * binding, which onDestroyView clears.
 */
package com.velvetro.swishLive.ui.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.OfferingsHandler
import app.nav.PremiumDateHandler
import app.nav.PurchaseErrorHandler
import app.nav.PurchaseResultHandler
import app.nav.SuccessResult
import app.offers.FeaturesAdapter
import app.offers.FragmentActionListener
import app.offers.FragmentClickListener
import app.offers.InlayClickListener
import app.offers.PremiumOffers
import app.live.models.FeatureGranted as FeatureFlags
import app.live.models.Feature as FeatureItem
import app.live.viewmodel.UserViewModel
import databinding.BaseballOverlay
import logging.Logger
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.suspendCoroutine

class OffersFragment : PortraitFragment() {

    /**
     * Set only in onCreateView and cleared in onDestroyView; all reads use safe calls, so
     * coroutine results that arrive after the view is gone skip their view updates.
     */
    var binding: BaseballOverlay? = null
    /**
     * Filled in onViewCreated just before the adapter reads it, so the string-array block there
     * must run first or this lateinit read throws.
     */
    private lateinit var features: ArrayList<FeatureItem>

    private val TAG = "OffersFragment"

    private val viewModel: UserViewModel by activityViewModels()

    /**
     * Shows the progress bar, then suspends on the main dispatcher until PurchaseResultHandler or
     * PremiumDateHandler resumes the continuation with a SuccessResult or ErrorResult.
     */
    fun purchase(packageToPurchase: com.revenuecat.purchases.Package) {
        binding?.progressBar?.visibility = View.VISIBLE
        GlobalScope.launch(Dispatchers.Main) {
            val purchaseResult = suspendCoroutine { cont ->
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(requireActivity(), packageToPurchase).build(),
                    PurchaseResultHandler(cont),
                    PremiumDateHandler(cont))
            }
            // A SuccessResult with null data is treated as a cancellation; only non-null data
            // counts as a completed subscription.
            if (purchaseResult is SuccessResult) {
                if (purchaseResult.data != null) {
                    val message = getString(R.string.offers_success_subscribe)
                    // Tapping the positive button re-runs updateViewState on the UI thread, so the
                    // screen switches to the subscriber layout.
                    DialogHelper.showConfirmDialog(this@OffersFragment, "Basic", message, positiveCompletion = {
                        activity?.runOnUiThread { updateViewState() }
                    })
                } else {
                    // User cancelled the payment process.
                    Logger.info("User cancelled the payment.")
                }
                // Hidden for both the completed and the cancelled case.
                binding?.progressBar?.visibility = View.INVISIBLE
            } else if (purchaseResult is ErrorResult) {
                Logger.setTag(TAG)
                // The error text comes straight from the ErrorResult message and is repeated in
                // the dialog shown below.
                Logger.error("Error in purchase : ${purchaseResult.message}")
                binding?.progressBar?.visibility = View.INVISIBLE
                DialogHelper.showErrorDialogWithDefaults("An error occurred (${purchaseResult.message}), please try again later or contact us.", this@OffersFragment)
            }
        }
    }

    /**
     * Shows a confirm dialog with only a message, used for every offerings failure.
     */
    private fun showError(message: String) {
        DialogHelper.showConfirmDialog(this, message = message)
    }

    /**
     * Runs from onViewStateRestored and after a completed purchase, so the visible group follows
     * the current subscription state.
     */
    private fun updateViewState() {
        // Subscribers see their current plan.
        if (UserViewModel.isSubscribed()) {
            // Upper-cases the first letter of the plan, so "premium" becomes "Premium"; a null
            // user or plan gives "Basic".
            val subscriptionTitle = viewModel.getUser()?.plan?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() } ?: "Basic"
            binding?.infoTextView?.text = String.format(getString(R.string.offers_subscriber_title), subscriptionTitle)
            binding?.descriptionTextView?.text = getString(R.string.offers_subscriber_info)
            binding?.paidUserGroup?.visibility = View.VISIBLE
            binding?.freeUserGroup?.visibility = View.INVISIBLE
            // The offers button is hidden in both branches.
            binding?.offersButton?.visibility = View.INVISIBLE
        } else {
            // Users without a subscription.
            binding?.offersButton?.visibility = View.INVISIBLE
            binding?.paidUserGroup?.visibility = View.INVISIBLE
            binding?.freeUserGroup?.visibility = View.VISIBLE
        }
    }


    companion object {
        const val requestCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_offers, container, false)
        // Every required child view must exist; the first missing one is reported by name.
        var id = R.id.descriptionTextView
        val descriptionTextView = ViewBindings.findChildViewById<TextView>(view, id)
        if (descriptionTextView != null) {
            id = R.id.featureRecycler
            val featureRecycler = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (featureRecycler != null) {
                id = R.id.freeUserGroup
                val freeUserGroup = ViewBindings.findChildViewById<Group>(view, id)
                if (freeUserGroup != null) {
                    id = R.id.guideline4
                    // guideline4 and premiumImageView must exist but are not kept in the binding.
                    if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                        id = R.id.infoTextView
                        val infoTextView = ViewBindings.findChildViewById<TextView>(view, id)
                        if (infoTextView != null) {
                            id = R.id.offersButton
                            val offersButton = ViewBindings.findChildViewById<Button>(view, id)
                            if (offersButton != null) {
                                id = R.id.offersButtonView
                                val offersButtonView = ViewBindings.findChildViewById<OffersButtonView>(view, id)
                                if (offersButtonView != null) {
                                    id = R.id.paidUserGroup
                                    val paidUserGroup = ViewBindings.findChildViewById<Group>(view, id)
                                    if (paidUserGroup != null) {
                                        id = R.id.premiumImageView
                                        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                            id = R.id.progressBar
                                            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
                                            if (progressBar != null) {
                                                // Throws ClassCastException if the layout root is
                                                // not a ConstraintLayout.
                                                val root = view as ConstraintLayout
                                                binding = BaseballOverlay(
                                                    root,
                                                    descriptionTextView,
                                                    featureRecycler,
                                                    freeUserGroup,
                                                    infoTextView,
                                                    offersButton,
                                                    offersButtonView,
                                                    paidUserGroup,
                                                    progressBar
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so nothing holds the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity
        activity?.setTitle(R.string.offers_title)

        // Offerings are fetched only for a user with a uuid; otherwise the error is logged and the
        // button labels and progress bar are left as they are.
        if (viewModel.getUser()?.uuid != null) {
            GlobalScope.launch(Dispatchers.Main) {
                // Suspends until PurchaseErrorHandler or OfferingsHandler resumes the continuation
                // with the offerings or an error.
                val result = suspendCoroutine { cont ->
                    Purchases.sharedInstance.getOfferingsWith(PurchaseErrorHandler(cont), OfferingsHandler(cont))
                }
                if (result is SuccessResult) {
                    // A successful result is expected to carry PremiumOffers; any other data type
                    // throws here.
                    val offers = (result as SuccessResult<*>).data as PremiumOffers
                    // Each missing package shows its own error dialog, so two dialogs can appear
                    // when both are absent.
                    offers.premiumMonthly?.let { monthly ->
                        val product = monthly.product
                        binding?.offersButtonView?.binding?.firstButton?.text =
                            String.format(
                                resources.getString(R.string.offers_monthly_button),
                                product.price.formatted
                            )
                    } ?: run {
                        showError("Error getting Basic monthly.")
                    }
                    offers.premiumYearly?.let { yearly ->
                        val product = yearly.product
                        val res = resources
                        binding?.offersButtonView?.binding?.secondButton?.text =
                            String.format(res.getString(R.string.offers_yearly_button), product.price.formatted, "")
                    } ?: run {
                        showError("Error getting Basic yearly.")
                    }
                } else if (result is ErrorResult) {
                    val errorResult = result as ErrorResult
                    // Uses the PurchasesError message when errorType is one; otherwise the fixed
                    // fallback text is shown.
                    val errorResponse = (errorResult.errorType as? PurchasesError)?.message
                        ?: "Error onViewCreated:getAvailableProduct"
                    showError(errorResponse)
                }
                // Hidden after success or error alike, but only once the fetch finishes.
                binding?.progressBar?.visibility = View.INVISIBLE
            }
        } else {
            Logger.setTag(TAG)
            Logger.error("Can't get user uuid.")
        }

        // Both price buttons pass this fragment and 0 to their listeners.
        binding?.offersButtonView?.binding?.firstButton?.setOnClickListener(
            FragmentClickListener(this, 0)
        )

        binding?.offersButtonView?.binding?.secondButton?.setOnClickListener(
            FragmentActionListener(this, 0)
        )

        // Add features.
        activity?.resources?.getStringArray(R.array.offers_feature)?.let { res ->
            val list = res.map { feature -> FeatureItem(feature, FeatureFlags(true)) }
            features = ArrayList(list)
        }
        val featuresAdapter = FeaturesAdapter()
        featuresAdapter.features = features
        // The list is set before the adapter is attached, so this notify only matters if the
        // adapter already held data.
        featuresAdapter.notifyDataSetChanged()
        // A vertical linear layout is needed, otherwise the RecyclerView lays out no items.
        binding?.featureRecycler?.layoutManager = LinearLayoutManager(context)
        binding?.featureRecycler?.adapter = featuresAdapter

        // Back press pops this fragment from the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The callback is tied to viewLifecycleOwner, so it is removed when this view is
            // destroyed and cannot pop the stack for another screen.
            parentFragmentManager.popBackStack()
        }

        // Wired even though updateViewState hides this button in both branches.
        binding?.offersButton?.setOnClickListener(InlayClickListener(this, 0))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated each time the view is built, so the subscriber and free-user
        // groups are set before the user sees the screen.
        updateViewState()
    }
}
