package app.nav

import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.lifecycle.o_2
import app.live.viewmodel.ImageSlot
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.firebase.storage.FirebaseStorage
import com.velvetro.swishLive.models.Capsule
import com.velvetro.swishLive.models.Live
import com.google.firebase.firestore.DocumentSnapshot as f_2
import com.google.gson.Gson
import app.nav.ErrorResult as ErrorFr
import kotlinx.coroutines.tasks.await
import java.io.File
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

internal object SwishFirebase {

    val storage: FirebaseStorage = run {
        lateinit var firebaseStorage: FirebaseStorage
        val storageBucketUrl = "gs://prod-timecapsule.example"
        val app = FirebaseApp.getInstance()
        require(storageBucketUrl.lowercase().startsWith("gs://")) {
            "Please use a gs:// URL for your Firebase Storage bucket."
        }
        try {
            firebaseStorage = FirebaseStorage.getInstance(app, storageBucketUrl)
        } catch (e: UnsupportedEncodingException) {
            Log.e(
                "FirebaseStorage",
                "Unable to parse url:$storageBucketUrl", e
            )
            throw IllegalArgumentException("The storage Uri could not be parsed.")
        }
        firebaseStorage
    }

    /**
     * Functions client pinned to the europe-west1 region, used by notifyLiveStarted.
     */
    internal val europeWest1Functions: FirebaseFunctions = FirebaseFunctions.getInstance("europe-west1")

    /**
     * Gson is used here only by decodeLive, to turn a document's field map into JSON text.
     */
    private val settings = Gson()

    /**
     * Goes through JSON text in two steps: Gson writes doc.data as JSON, and the decoder from
     * o_2.k() then reads that text with the Live serializer.
     */
    @JvmStatic
    fun decodeLive(doc: f_2): Live? {
        return settings.toJson(doc.data)?.let { content ->
            o_2.k().decodeFromString(Live.serializer(), content)
        }
    }

    @JvmStatic
    fun inlayFolderName(slot: ImageSlot): String {
        return when (slot) {
            ImageSlot.CAMERA -> "rawOverlay"
            ImageSlot.WALL -> "wall"
            ImageSlot.SCOREBOARD_LEFT_TEAM -> "logo"
            ImageSlot.SCOREBOARD_RIGHT_TEAM -> "logo"
            ImageSlot.SCOREBOARD_CHAMPIONSHIP -> "logo"
            else -> ""
        }
    }

    @JvmStatic
    fun notifyLiveStarted(liveUid: String) {
        europeWest1Functions
            .getHttpsCallable("lives-liveStarted")
            .call(hashMapOf("liveUid" to liveUid))
            .continueWith { task -> task.result?.data }
    }

    /**
     * Rebuilds the object path from the slot folder plus the file name that URLUtil.guessFileName
     * takes from the URL. For example, a scoreboard slot and a URL ending in /abc.png target
     * logo/abc.png. A failure returns an ErrorResult with an empty code and the exception message.
     */
    suspend fun deleteInlay(slot: ImageSlot, url: String): Result<Unit> {
        // Firebase error handler
        return try {
            // Inlays live in the default storage bucket
            val storageRef = FirebaseStorage.getInstance().reference
            val filename = URLUtil.guessFileName(url, null, null)
            val folder = inlayFolderName(slot)
            val imageRef = storageRef.child("$folder/$filename")
            val deleteTask = imageRef.delete()
            deleteTask.await()
            // Send success
            SuccessResult(Unit)
        } catch (e: Exception) {
            // Flatten Firebase exception
            ErrorFr("", "Failed to delete file : ${e.message}")
        }
    }

    /**
     * Returns android_speedtest_url from Remote Config. The swishlive.speedtest.url system
     * property, or the built-in URL, serves both as the registered default and as the value
     * returned when fetching fails.
     */
    suspend fun getRemoteConfigUrl(): String {
        val stagingSpeedTestUrl = System.getProperty("swishlive.speedtest.url") ?: "https://lille.testdebit.info/"
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        val firebaseDefaultMap: MutableMap<String, String> = HashMap()
        // Defaults are flattened to strings: a ByteArray is decoded as text, and anything else
        // goes through toString.
        for ((key, value) in mapOf<String, Any>("android_speedtest_url" to stagingSpeedTestUrl)) {
            if (value is ByteArray) {
                firebaseDefaultMap[key] = String(value)
            } else {
                firebaseDefaultMap[key] = value.toString()
            }
        }
        try {
            JSONObject(firebaseDefaultMap)
            @Suppress("UNCHECKED_CAST")
            remoteConfig.setDefaultsAsync(firebaseDefaultMap as Map<String, Any>)
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult(null)
        }

        val configSettings = remoteConfigSettings {
            // Fetched values are reused for 60 × 60 × 6 = 21,600 seconds, which is 6 hours, before
            // another fetch.
            minimumFetchIntervalInSeconds = 60 * 60 * 6
        }
        remoteConfig.setConfigSettingsAsync(configSettings)


        // Awaiting fetchAndActivate makes getString read the newly activated value. On any error,
        // the exception goes to bw.a_2.a.c and the default URL is returned.
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getString("android_speedtest_url")
        }catch (e: Exception){
            bw.a_2.a.c(e)
            stagingSpeedTestUrl
        }
    }

    /**
     * Adds the capsule as a new auto-id document in the Capsules collection. Returns
     * SuccessResult(true) once the add Task completes, or an ErrorResult with code 2 and the
     * exception text.
     */
    suspend fun saveCapsule(capsule: Capsule): Result<Boolean> {
        val capsuleCollection = FirebaseFirestore.getInstance()
            .collection("Capsules")
        // Firebase error handler
        return try {
            // Add the capsule to the collection
            val saveInDbTask = capsuleCollection
                .add(capsule)
            // Wait for database collection task
            saveInDbTask.await()
            // Send success
            SuccessResult(true)
        } catch (e: Exception) {
            // Wrap Firebase exception with error code
            ErrorFr(2, "Failed to save capsule : $e")
        }
    }

    suspend fun storeCapsuleFile(
        folder: String,
        path: String
    ): Result<String> {
        val file = Uri.fromFile(File(path))
        val storageRef = storage.reference
        val imageRef = storageRef.child("$folder/${file.lastPathSegment}")
        return try {
            val storageFilePath = "gs://prod-timecapsule.example/$folder/${file.lastPathSegment}"

            // Upload file
            val uploadTask = imageRef.putFile(file)
            uploadTask.await()

            // Send success
            SuccessResult(storageFilePath)
        } catch (e: Exception) {
            // Flatten Firebase exception
            ErrorFr("", "Failed to upload file : ${e.message}")
        }
    }

    /**
     * Stores the image under a random UUID name that keeps the source extension. For example, a
     * CAMERA image /x/p.jpg lands at rawOverlay/<uuid>.jpg. The method returns that object's
     * download URL as text.
     */
    suspend fun storeInlay(slot: ImageSlot, path: String): Result<String> {
        // Firebase error handler
        return try {
            // Upload the image to the default storage bucket, then get its download URL
            val storageRef = FirebaseStorage.getInstance().reference
            val file = Uri.fromFile(File(path))
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.toString())
            val filename = "${UUID.randomUUID()}.${extension}"
            val folder = inlayFolderName(slot)
            val imageRef = storageRef.child("$folder/$filename")
            // continueWithTask runs once the upload Task finishes, whether or not it succeeded.
            // The awaited value is the result of the chained download-URL Task.
            val uploadTaskSnapshot: Uri = imageRef.putFile(file).continueWithTask {
                imageRef.downloadUrl
            }.await()
            // Send success
            SuccessResult(uploadTaskSnapshot.toString())
        } catch (e: Exception) {
            // Flatten Firebase exception
            ErrorFr("", "Failed to upload file : ${e.message}")
        }
    }

    /**
     * Writes the URL into the slot's dotted field path on Users/uid, so only that nested field
     * inside inlay changes. A null URL removes the field through FieldValue.delete(). update fails
     * when the user document does not exist, and that failure comes back as an ErrorResult.
     */
    suspend fun updateUserInlay(uid: String, slot: ImageSlot, downloadedUrl: Serializable?): Result<Unit> {
        // Firebase error handler
        return try {
            // Set the new image URL as the current user inlay, or delete the field when there is none
            val key = when (slot) {
                ImageSlot.CAMERA -> "inlay.partnersImagesUrlsRaw"
                ImageSlot.WALL -> "inlay.partnerWallUrls"
                ImageSlot.SCOREBOARD_LEFT_TEAM -> {
                    "inlay.scoreboardLeftLogoUrl"
                }
                ImageSlot.SCOREBOARD_RIGHT_TEAM -> {
                    "inlay.scoreboardRightLogoUrl"
                }
                ImageSlot.SCOREBOARD_CHAMPIONSHIP -> {
                    "inlay.scoreboardChampionshipLogoUrl"
                }
                else -> ""
            }
            val value = downloadedUrl ?: FieldValue.delete()
            FirebaseFirestore.getInstance()
                .collection("Users")
                .document(uid)
                .update(key, value)
                .await()
            // Send success
            SuccessResult(Unit)
        } catch (e: Exception) {
            // Flatten Firebase exception
            ErrorFr("", "Failed to update user inlay : ${e.message}")
        }
    }
}
