/*
 * Decodes a Firestore document into a Live through SwishFirebase.decodeLive and wraps the possibly
 * null result in a ValueBox.
 */
package app.nav

import uj.ValueBox
import com.velvetro.swishLive.models.Live
import com.google.firebase.firestore.DocumentSnapshot

object LiveMapper : (DocumentSnapshot) -> ValueBox<Live?> {
    override fun invoke(snapshot: DocumentSnapshot): ValueBox<Live?> {
        val session = SwishFirebase.decodeLive(snapshot)
        return ValueBox(session)
    }
}
