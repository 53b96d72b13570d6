/*
 * Shows the account-deletion screen, binds its views by hand and mirrors the deletion view model's
 * result LiveData in the UI. onCreateView looks up the required views and wraps them in the
 * binding. onViewCreated then subscribes to results and wires the delete button to start deletion.
 * A Progress result swaps the info text and button for the progress text and bar, an ErrorResult
 * swaps them back and shows an error dialog, and a SuccessResult clears the shared user state and
 * signs out.
 */
package com.velvetro.swishLive.ui.settings.deleteaccount

import accountdeletion.DeleteAccountViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import bindings.Team
import com.revenuecat.purchases.Purchases
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.Progress
import app.nav.PurchasesHolder
import app.nav.SuccessResult
import app.live.viewmodel.AuthViewModel
import app.live.viewmodel.UserViewModel

class DeleteAccountFragment : PortraitFragment() {
    //region: Properties
    private var binding: Team? = null

    /**
     * Scoped to this fragment, so the deletion state survives configuration changes but stays
     * private to this screen. The two activity-scoped models below are shared with the host
     * activity's other fragments.
     */
    private val deleteAccountViewModel: DeleteAccountViewModel by viewModels(ownerProducer = { this })

    private val profileViewModel: UserViewModel by activityViewModels()
    private val secondaryViewModel: AuthViewModel by activityViewModels()
    //endregion: Properties

    //region: Methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_profile_delete, container, false)
        // The id of the first required view that is missing gets reported
        var missingId = R.id.deleteAccountInfoTextView
        val deleteAccountInfoTextView: TextView? = ViewBindings.findChildViewById<TextView>(view, R.id.deleteAccountInfoTextView)
        // Each nested check advances missingId before the next lookup. For example, if the title
        // view is absent, the exception names deleteAccountTitleTextview rather than an earlier
        // view.
        if (deleteAccountInfoTextView != null) {
            missingId = R.id.deleteAccountProgressTextView
            val deleteAccountProgressTextView: TextView? = ViewBindings.findChildViewById<TextView>(view, R.id.deleteAccountProgressTextView)
            if (deleteAccountProgressTextView != null) {
                missingId = R.id.deleteAccountTitleTextview
                val deleteAccountTitleTextview: TextView? = ViewBindings.findChildViewById<TextView>(view, R.id.deleteAccountTitleTextview)
                if (deleteAccountTitleTextview != null) {
                    missingId = R.id.deleteButton
                    val deleteButton: Button? = ViewBindings.findChildViewById<Button>(view, R.id.deleteButton)
                    if (deleteButton != null) {
                        missingId = R.id.progressBar
                        val progressBar: ProgressBar? = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                        if (progressBar != null) {
                            // Assumes the layout root is a ConstraintLayout; any other root type
                            // throws ClassCastException here.
                            val rootLayout = view as ConstraintLayout
                            binding = Team(
                                rootLayout,
                                deleteAccountInfoTextView,
                                deleteAccountProgressTextView,
                                deleteButton,
                                progressBar
                            )
                            return rootLayout
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the views are released here. The result observer
        // uses binding!!, and it is tied to viewLifecycleOwner so it stops before this runs.
        binding = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because this observes with viewLifecycleOwner, a recreated view receives the latest
        // result again and restores the matching visibility state.
        deleteAccountViewModel.result.observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    is ErrorResult -> binding!!.run {
                        // isInvisible sets INVISIBLE rather than GONE, so hidden views keep their
                        // layout space and the screen does not shift between states.
                        deleteAccountProgressTextView.isInvisible = true
                        progressBar.isInvisible = true

                        deleteAccountInfoTextView.isInvisible = false
                        deleteButton.isInvisible = false

                        // common_error is a format string; its placeholder receives the error's
                        // message.
                        DialogHelper.showErrorDialogWithDefaults(
                            String.format(getString(R.string.common_error), it.message),
                            this@DeleteAccountFragment
                        )
                    }

                    is Progress -> binding!!.run {
                        deleteAccountInfoTextView.isInvisible = true
                        deleteButton.isInvisible = true

                        deleteAccountProgressTextView.isInvisible = false
                        progressBar.isInvisible = false
                    }

                    is SuccessResult -> {
                        // Success changes no views here. It clears the user, signs out of
                        // Firebase, and logs out of Purchases only when
                        // PurchasesHolder.listenerRegistered is set.
                        profileViewModel.clearUser()
                        secondaryViewModel.authManager.firebaseAuth.signOut()
                        if (PurchasesHolder.listenerRegistered)
                            Purchases.sharedInstance.logOut()
                    }
                }
            })

        // binding is non-null here because onCreateView either assigned it or threw.
        binding!!.run {
            // subscribe to the view events
            deleteButton.setOnClickListener {
                deleteAccountViewModel.deleteAccount()
            }
        }
    }
    /** Deletes the account; the confirmation dialog's action. */
    fun deleteAccount() = deleteAccountViewModel.deleteAccount()

    //region: Constants
    companion object {
        //region: Constants
        const val INITIAL_STATE = 0x000
        //endregion: Constants
    }
    //endregion: Constants
}
