/*
 * Inflates the sign-up form, checks that the layout contains every required view, and keeps the
 * found widgets in a binding that exists only between onCreateView and onDestroyView.
 * onViewCreated attaches listener objects to the buttons and to the password field's editor
 * action, each receiving this fragment. submitSignUp reads the four text fields. When all are
 * filled, it disables the buttons through setLoading(false) and starts Firebase email/password
 * account creation; otherwise it shows an error dialog. SaveUserOnSignUpHandler is a separate
 * callback that writes the device record to Firestore, stores the partner settings in the shared
 * view model, navigates onward and re-enables the buttons.
 */
package com.velvetro.swishLive.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.ui.actions.ActionClickListener
import app.ui.actions.ConfigClickListener
import binding.SignUpBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import extensions.CloseableUtils
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseUser
import signup.SignUpResultListener as SignUpTaskListener
import logging.Logger
import app.live.models.PartnerSettings
import app.nav.BottomNavDestination
import app.nav.DeviceUtils
import app.nav.DialogHelper
import app.nav.Navigator
import app.util2.FragmentNavigation
import signup.DeviceSavedHandler
import signup.EditorActionListener
import signup.SignUpCompleteListener
import signup.SignUpCredentials
import signup.SignUpFailureListener
import signup.TaskFailureListener
import signup.UpsellOffersClickListener
import utils.DensityUtils
import app.live.viewmodel.AuthViewModel
import app.live.viewmodel.UserViewModel
import com.google.gson.reflect.TypeToken

class SignUpFragment: PortraitFragment() {
    /**
     * Both view models are scoped to the host activity, so they outlive this fragment and are
     * shared with that activity's other fragments; SaveUserOnSignUpHandler also reads
     * signUpViewModel.
     */
    private val signUpViewModel: UserViewModel by activityViewModels()
    private val helperViewModel: AuthViewModel by activityViewModels()

    /**
     * Null before onCreateView and after onDestroyView; every use goes through a safe call, so
     * calls outside that window, such as setLoading from a Firestore callback, do nothing instead
     * of throwing.
     */
    private var binding: SignUpBinding? = null

    companion object {
        /**
         * Index passed to UpsellOffersClickListener for the terms link button.
         */
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_signup, container, false)
        // Builds the exception thrown when the layout lacks a required view.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        // Each lookup fails fast with the resource name of the missing ID; views that are only
        // checked here are not kept in the binding.
        val cancelButton = view.findViewById<Button>(R.id.cancelButton) ?: throw missingView(R.id.cancelButton)
        val club = view.findViewById<EditText>(R.id.clubText) ?: throw missingView(R.id.clubText)
        val email = view.findViewById<EditText>(R.id.emailText) ?: throw missingView(R.id.emailText)
        view.findViewById<LinearLayout>(R.id.linearLayout3) ?: throw missingView(R.id.linearLayout3)
        val loaderView = view.findViewById<ProgressBar>(R.id.loaderView) ?: throw missingView(R.id.loaderView)
        val nextButton = view.findViewById<Button>(R.id.nextButton) ?: throw missingView(R.id.nextButton)
        val password = view.findViewById<EditText>(R.id.passwordText) ?: throw missingView(R.id.passwordText)
        val phone = view.findViewById<EditText>(R.id.phoneText) ?: throw missingView(R.id.phoneText)
        val tcuLinkButton = view.findViewById<Button>(R.id.tcuLinkButton) ?: throw missingView(R.id.tcuLinkButton)
        view.findViewById<TextView>(R.id.textView5) ?: throw missingView(R.id.textView5)
        view.findViewById<TextView>(R.id.toolbar_title) ?: throw missingView(R.id.toolbar_title)

        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        binding = SignUpBinding(
            bindRootView = view as ConstraintLayout,
            cancelButton = cancelButton,
            clubText = club,
            emailText = email,
            loaderView = loaderView,
            nextButton = nextButton,
            passwordText = password,
            phoneText = phone,
            tcuLinkButton = tcuLinkButton
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep a destroyed view hierarchy
        // alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel and next both pass 2 but use different listener classes.
        binding?.cancelButton?.setOnClickListener(ActionClickListener(this, 2))
        binding?.nextButton?.setOnClickListener(ConfigClickListener(this, 2))
        binding?.tcuLinkButton?.setOnClickListener(UpsellOffersClickListener(this, SignUpFragment.DEFAULT_INDEX))
        // Touches the shared view model so that it gets created.
        helperViewModel
        binding?.passwordText?.setOnEditorActionListener(EditorActionListener(this))
    }

    /**
     * True means idle: the buttons are enabled and false is passed to setVisible for the loader.
     * False means busy: the buttons are disabled and true is passed for the loader.
     */
    fun setLoading(condition: Boolean) {
        binding?.loaderView?.let { CloseableUtils.setVisible(it, !condition) }
        binding?.nextButton?.isEnabled = condition
        binding?.cancelButton?.isEnabled = condition
    }

    /**
     * Used as a task callback taking a Void? result; it ignores p1 and relies only on the user and
     * settings captured at construction.
     */
    class SaveUserOnSignUpHandler(
        private val fragment: SignUpFragment,
        private val firebaseUser: FirebaseUser,
        private val partnerSettings: PartnerSettings
    ) : (Void?) -> Unit {
        override fun invoke(p1: Void?) {
            val userId = firebaseUser.uid
            val deviceList = DeviceUtils.getUserDeviceInfo()

            // The device is stored at Users/{uid}/Devices/{deviceUID}, so saving the same device
            // again overwrites its document.
            val userDocument = FirebaseFirestore.getInstance().collection("Users").document(userId)

            // Stores the device in the user's "Devices" collection.
            userDocument.collection("Devices")
                .document(deviceList.deviceUID)
                .set(deviceList)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, TaskFailureListener(DeviceSavedHandler))
                .addOnCompleteListener(SignUpCompleteListener())

            // Without a uuid the settings are not stored in the view model, but navigation still
            // happens.
            if (partnerSettings.uuid != null) {
                fragment.signUpViewModel.setUser(partnerSettings)
            } else {
                Logger.log("SignInPresenter can't get user uuid.")
            }

            Navigator.navigate(FragmentNavigation.controller(fragment), BottomNavDestination.BOTTOM_NAV)
            fragment.setLoading(true)
        }
    }

    /**
     * Subclassing TypeToken keeps the generic Map<String, Any> type at runtime for Gson, which a
     * plain class literal would lose.
     */
    class DeviceMapTypeToken : TypeToken<Map<String, Any>>()

    fun submitSignUp() {
        /**
         * Field values are used as typed, without trimming, so a field holding only spaces counts
         * as filled.
         */
        val club = binding?.clubText?.text.toString()
        val email = binding?.emailText?.text.toString()
        val password = binding?.passwordText?.text.toString()
        val phone = binding?.phoneText?.text.toString()
        /**
         * All four fields must be non-empty. For example, if only phone is empty, the result is
         * null and the error dialog is shown. The constructor takes phone, club, password, email
         * in that order.
         */
        val credentials = if (club.isNotEmpty() && email.isNotEmpty() && password.isNotEmpty() && phone.isNotEmpty()) {
            SignUpCredentials(phone, club, password, email)
        } else {
            null
        }
        if (credentials != null) {
            // Disables both buttons before the asynchronous request so the form cannot be
            // submitted twice while it runs.
            setLoading(false)
            DensityUtils.hideKeyboard(this)

            FirebaseAuth.getInstance().let {
                it
                    .createUserWithEmailAndPassword(
                        credentials.email,
                        credentials.password
                    )
                    .addOnCompleteListener(SignUpTaskListener(1, it, credentials, this))
                    .addOnFailureListener(SignUpFailureListener(this))
            }
        } else {
            // The buttons stay enabled here because setLoading was never called on this path.
            DialogHelper.showErrorDialogWithDefaults(getString(R.string.signup_missing_field), this)
        }
    }
}
