package app.nav

import uj.ValueBox
import com.velvetro.swishLive.models.Live

/**
 * Decodes on every call; nothing is cached between snapshots.
 */
object LiveMapper : (ig.f_2) -> ValueBox<Live> {
    override fun invoke(snapshot: ig.f_2): ValueBox<Live> {
        val session = SwishFirebase.decodeLive(snapshot)
        return ValueBox(session)
    }
}
