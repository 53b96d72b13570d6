/*
 * Function object that turns a Firestore document into a Live by passing it to
 * SwishFirebase.decodeLive.
 */
package app.nav

import com.velvetro.swishLive.models.Live
import com.google.firebase.firestore.DocumentSnapshot as f_2

object LiveDocumentMapper : (f_2) -> Live? {
    override fun invoke(it: f_2): Live? {
        return SwishFirebase.decodeLive(it)
    }
}
