/*
 * Handles the end of account creation. On success it builds a default profile for the current
 * user, serializes it to JSON, turns that into a map and writes it to that user's Firestore
 * document. Follow-up is then left to a success handler on the main thread or to a failure
 * listener, and a failed task is only logged.
 */
package signup

import app.nav.Analytics
import app.nav.DialogHelper
import app.live.models.PartnerSettings
import app.live.models.UserInlay
import logging.Logger
import androidx.lifecycle.o_2
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.signup.SignUpFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.gson.Gson
import signup.SignUpCredentials as SignUpInputs
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Finishes sign-up once the account is created. first, second and third are cast to the auth, the
 * form and the screen, so a mismatch throws ClassCastException.
 */
class SignUpResultListener(val kind: Int, val first: Any?, val second: Any?, val third: Any?) : OnCompleteListener<AuthResult> {
  override fun onComplete(task: Task<AuthResult>) {
    when (kind) {
      // Completion of the account creation: stores the new user's profile
      else -> {
        val firebaseAuth = first as FirebaseAuth
        val rq = second as SignUpInputs
        val fragment = third as SignUpFragment
        Logger.debug("manageSignUp: addOnCompleteListener")
        // A failed creation task is only logged here: no dialog is shown and the loading state is
        // left as is.
        if (task.isSuccessful) {
          Logger.debug("manageSignUp: task isSuccessful")
          val firebaseUser = firebaseAuth.currentUser
          val calendar = Calendar.getInstance()
          calendar.timeInMillis = Date().time
          calendar.add(Calendar.DAY_OF_MONTH, 15)
          // A successful task can still leave currentUser null, and that case shows an error
          // dialog instead of writing anything.
          if (firebaseUser != null) {
            val userSettings = PartnerSettings()
            userSettings.displayName = rq.displayName
            userSettings.status = ""
            userSettings.mail = rq.mail
            userSettings.uuid = firebaseUser.uid
            userSettings.inlay = UserInlay()
            userSettings.partnerText = ""
            userSettings.swishText = ""
            userSettings.phone = rq.phone
            userSettings.creationDate = Date().time
            userSettings.delay = 30
            // Replaces the empty status assigned above, so the stored profile carries Unknown.
            userSettings.status = "Unknown"
            userSettings.languageCode = Locale.getDefault().language
            userSettings.registration = "Android"
            val userJson = o_2.k().encodeToString(PartnerSettings.serializer(), userSettings)
            // Round-trips the profile through JSON so that Gson yields a plain field-to-value map,
            // which is what set receives below.
            val userMap: Map<*, *> = Gson().fromJson(userJson, SignUpFragment.DeviceMapTypeToken().type)
            // The document id is the account uid, so each user has one profile document, and set
            // replaces any existing content.
            val userRef = FirebaseFirestore
              .getInstance()
              .collection("Users")
              .document(
                firebaseUser.uid
              )
            val waitForWriteTask = userRef.set(userMap)
            val addOnSuccessListener = SignUpFragment.SaveUserOnSignUpHandler(
              fragment,
              firebaseUser,
              userSettings
            )
            // The success handler runs on the main thread, where it can touch the fragment's UI.
            waitForWriteTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, addOnSuccessListener::invoke)
            waitForWriteTask
              .addOnFailureListener(SignUpFailureListener(fragment))
            // The event is logged as soon as the write is started, before its outcome is known.
            Analytics.logEvent(3)
          } else {
            Logger.error("manageSignUp: firebaseUser null")
            val error = fragment.resources.getString(R.string.common_error)
            // The common_error string is a format template, and the reason text fills its
            // placeholder.
            val message = String.format(error, "firebaseUser null")
            DialogHelper.showErrorDialogWithDefaults(
              message,
              fragment
            )
            fragment.setLoading(true)
          }
        } else {
          Logger.error("manageSignUp: task isNotSuccessful")
        }
      }
    }
  }
}
