package app.nav

import uj.ValueBox
import app.live.models.PartnerSettings

object ProfileMapper : (ig.f_2) -> ValueBox<PartnerSettings> {
    override fun invoke(snapshot: ig.f_2): ValueBox<PartnerSettings> {
        // The cast throws ClassCastException for any non-PartnerSettings value, null included.
        return ValueBox(snapshot.b() as PartnerSettings)
    }
}
