package app.live.viewmodel

import com.google.firebase.firestore.DocumentReference
import com.velvetro.swishLive.models.Live

// Keeps the current live's uuid in line with its document id
class LiveIdObserver(private val liveViewModel: LiveViewModel) :
    (Pair<DocumentReference, Live>) -> Unit {
    override fun invoke(data: Pair<DocumentReference, Live>) {
		val (docRef, live) = data
		// Only a mismatched uuid is overwritten and republished, so matching ids cause no extra
		// update.
		if (live.uuid != docRef.id) {
			// Take the live uuid from the document path
			val currentLive = liveViewModel.currentLive
            // The document path wins over any uuid already on the live.
            live.uuid = docRef.id
			currentLive.value = live
			val logger = bw.a_2.a
			logger.j(liveViewModel.tag)
			logger.i("Set current live id ${liveViewModel.currentLive.value}")
		}
	}
}
