package signup

import app.nav.Analytics
import app.nav.DialogHelper
import app.live.models.PartnerSettings
import app.live.models.UserInlay
import logging.Logger
import androidx.lifecycle.o_2
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.signup.SignUpFragment
import firestore.WriteOptions
import json.JsonMapper
import signupform.SaveUserSuccessListener
import signupform.SignUpFailureListener
import signupform.SignUpInputs
import tasks.ResultFunction
import tasks.ResultListener
import tasks.Task
import tasks.TaskCompletionSource
import tasks.TaskRunners
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * kind picks the role: 0 runs a continuation function, anything else finishes sign-up. first,
 * second and third are cast per role, so a mismatch throws ClassCastException.
 */
class SignUpResultListener(val kind: Int, val first: Any?, val second: Any?, val third: Any?) : ResultListener<Task<Any>> {
  override fun onComplete(task: Task<Any>) {
    when (kind) {
      // Applies the function to the payload and forwards its result or failure to the completion source
      0 -> {
        val f = first as Payload
        val function = second as ResultFunction<Payload, Any>
        val taskCompletionSource = third as TaskCompletionSource<Any>
        val result: Any?
        try {
          result = function.apply(f)
        } catch (ex: RuntimeExecutionException) {
          val cause = ex.cause
          if (cause is Exception) {
            taskCompletionSource.setException(cause)
          } else {
            taskCompletionSource.setException(ex)
          }
          return
        } catch (ex: Exception) {
          taskCompletionSource.setException(ex)
          return
        }
        // The result is set only if nothing completed the source meanwhile, for example the
        // function itself.
        if (!taskCompletionSource.task.isComplete) {
          taskCompletionSource.setResult(result)
        }
      }
      // Completion of the account creation: stores the new user's profile
      else -> {
        val firebaseAuth = first as FirebaseAuth
        val rq = second as SignUpInputs
        val fragment = third as SignUpFragment
        Logger.debug("manageSignUp: addOnCompleteListener")
        if (task.isSuccessful) {
          Logger.debug("manageSignUp: task isSuccessful")
          val firebaseUser = firebaseAuth.currentUser
          val calendar = Calendar.getInstance()
          calendar.timeInMillis = Date().time
          calendar.add(Calendar.DAY_OF_MONTH, 15)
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
            userSettings.status = "Unknown"
            userSettings.languageCode = Locale.getDefault().language
            userSettings.registration = "Android"
            // Serialized to JSON and read back as a Map, so the document is written as a plain map
            // of fields.
            val userJson = o_2.k().b(PartnerSettings.serializer(), userSettings)
            val userMap: Map<*, *> = JsonMapper().fromJson(userJson, SignUpFragment.UserMapType())
            // Keyed by uid, so each account has exactly one profile document.
            val userRef = FirebaseFirestore
              .getInstance()
              .collection("Users")
              .document(
                firebaseUser.uid
              )
            val waitForWriteTask = userRef.set(userMap, WriteOptions.USER_DOCUMENT)
            val addOnSuccessListener = SignUpFragment.SaveUserOnSignUpHandler(
              fragment,
              firebaseUser,
              userSettings
            )
            // Success runs on TaskRunners.DEFAULT. The failure listener is added without a runner.
            waitForWriteTask.addOnSuccessListener(TaskRunners.DEFAULT, SaveUserSuccessListener(addOnSuccessListener))
            waitForWriteTask
              .addOnFailureListener(SignUpFailureListener(fragment))
            // Logged once the write is started, before it is known to succeed.
            Analytics.logEvent(3)
          } else {
            Logger.error("manageSignUp: firebaseUser null")
            val error = fragment.resources.getString(R.string.common_error)
            val message = String.format(error, "firebaseUser null")
            DialogHelper.showErrorDialog(
              message,
              fragment,
              null,
              12
            )
            fragment.setLoading(true)
          }
        } else {
          // A failed account creation is only logged. No dialog is shown here.
          Logger.error("manageSignUp: task isNotSuccessful")
        }
      }
    }
  }
}
