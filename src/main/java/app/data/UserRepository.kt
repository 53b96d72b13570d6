/*
 * Deletes and reads user accounts through Firebase and wraps each outcome in a Result.
 * deleteUserAccount calls a named callable function on SwishFirebase.europeWest1Functions. getUser
 * reads a Users document by the given path, and getUserFromRemote reads the document of the
 * FirebaseAuth user who is signed in. Both reads map the snapshot to PartnerSettings, which is
 * imported as Partner.
 */
package app.data

import app.live.models.PartnerSettings as Partner
import logging.Logger
import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import app.nav.SwishFirebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.tasks.await

class UserRepository {
    private val firestore = FirebaseFirestore.getInstance()

    suspend fun deleteUserAccount(): Result<Boolean> {
        return try {
            val europeFunction = SwishFirebase.europeWest1Functions
            europeFunction.getHttpsCallable("deleteUsers-deleteMyAccount").call()
                .continueWith { task ->
                    val response = task.result?.data
                    response
                }.await()
            SuccessResult(true)
        } catch (e: Exception) {
            val errorMsg = "Error in deleteUsers-deleteMyAccount : ${e.message}"
            Logger.error(errorMsg)
            ErrorResult("", errorMsg)
        }
    }

    suspend fun getUser(resourcePath: String): Result<Partner?> {
        val userRef = firestore.collection("Users").document(resourcePath)
        return try {
            val snapshot = userRef.get().await()
            // toObject yields null for a document that does not exist, and that null is still
            // returned inside a SuccessResult.
            val partner: Partner? = snapshot.toObject(Partner::class.java)
            SuccessResult(partner)
        } catch (e: FirebaseFirestoreException) {
            ErrorResult(null, e.localizedMessage)
        }
    }

    suspend fun getUserFromRemote(): Result<Partner?> {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        val uid = firebaseUser?.uid
        // With no signed-in user, no Firestore read is attempted.
        if (uid != null) {
            return try {
                val snapshot = FirebaseFirestore.getInstance().collection("Users").document(uid).get().await()
                val userModel: Partner? = snapshot.toObject(Partner::class.java)
                // Unlike getUser, this method treats a missing document and a document without a
                // uuid the same way: both become an ErrorResult.
                if (userModel?.uuid != null) {
                    SuccessResult(userModel)
                } else {
                    val errorMsg = "updateUserFromRemote user is null."
                    Logger.error(errorMsg)
                    ErrorResult(null, errorMsg)
                }
            } catch (e: FirebaseFirestoreException) {
                val errorMsg = "Error updateUserFromRemote: ${e.localizedMessage}"
                Logger.error(errorMsg)
                ErrorResult(null, errorMsg)
            }
        } else {
            val errorMsg = "Error FirebaseAuth.getInstance().currentUser?.uid is null."
            Logger.error(errorMsg)
            return ErrorResult(null, errorMsg)
        }
    }
}
