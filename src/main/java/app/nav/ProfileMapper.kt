/*
 * Deserializes a Firestore document into PartnerSettings and wraps it in a ValueBox; the cast
 * throws when toObject yields null.
 */
package app.nav

import com.google.firebase.firestore.DocumentSnapshot
import uj.ValueBox
import app.live.models.PartnerSettings

object ProfileMapper : (DocumentSnapshot) -> ValueBox<PartnerSettings> {
    override fun invoke(snapshot: DocumentSnapshot): ValueBox<PartnerSettings> {
        return ValueBox(snapshot.toObject(PartnerSettings::class.java) as PartnerSettings)
    }
}
