package app.live.viewmodel

import app.nav.MapTypeToken
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.models.Live
import java.util.Calendar
import java.util.TimeZone

// Saves the live in Firestore and pairs its document with the live
class LiveCreator : (Live) -> Any {
    override fun invoke(live: Live): Any {
        // Epoch milliseconds, which do not depend on the UTC zone chosen.
        live.lastUpdate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        // Get collectionId
        val collectionId = live.uuid ?: FirebaseFirestore.b().a("Lives").a().a.d.o()
        // Assign if not already assigned (collectionId)
        if (live.uuid == null) {
            live.uuid = collectionId
        }
        val liveDocument = FirebaseFirestore.b().a("Lives").b(collectionId)
        // Now make the live record
        val json = androidx.lifecycle.o_2.k().b(Live.serializer(), live)
        // Round trip through JSON so the document fields follow the serializer's names.
        val map: Map<*, *> = y7.r().g(json, MapTypeToken())
        val saveLive = an.e_2(an.a_2(tl.b_2(liveDocument, map, ig.q_2.d)), liveDocument)
        return en.d_2(xm.a_2.a_3(androidx.activity.p()), arrayOf<sm.q_2<*>>(saveLive, en.b_2(live)))
    }
}
