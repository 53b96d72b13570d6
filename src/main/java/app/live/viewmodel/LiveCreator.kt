/*
 * Prepares a Live for saving and builds a deferred Firestore write. It stamps lastUpdate in UTC,
 * ensures a uuid, turns the live into a map through JSON, and returns a Single that pairs the
 * document reference with the live.
 */
package app.live.viewmodel

import app.nav.MapTypeToken
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import com.velvetro.swishLive.models.Live
import java.util.Calendar
import java.util.TimeZone

// Saves the live in Firestore and pairs its document with the live
class LiveCreator : (Live) -> Any {
    override fun invoke(live: Live): Any {
        // The stamp and the uuid are set on the passed live at once, even if the returned Single
        // is never subscribed.
        live.lastUpdate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        // Get collectionId
        val collectionId = live.uuid ?: FirebaseFirestore.getInstance().collection("Lives").document().id
        // Assign if not already assigned (collectionId)
        if (live.uuid == null) {
            live.uuid = collectionId
        }
        val liveDocument = FirebaseFirestore.getInstance().collection("Lives").document(collectionId)
        // Now make the live record
        val json = androidx.lifecycle.o_2.k().encodeToString(Live.serializer(), live)
        val map: Map<*, *> = Gson().fromJson(json, MapTypeToken().type)
        // This runs only on subscription; merge keeps document fields that are absent from the
        // map, and success emits liveDocument.
        val saveLive = Completable.create { emitter ->
            liveDocument.set(map, SetOptions.merge())
                .addOnSuccessListener { emitter.onComplete() }
                .addOnFailureListener { emitter.onError(it) }
        }.toSingleDefault(liveDocument)
        // The return type is Any, so callers must cast it to a Single of that Pair.
        return Single.zip(saveLive, Single.just(live), BiFunction { ref: DocumentReference, saved: Live -> Pair(ref, saved) })
    }
}
