/*
 * Handles a view click by branching on an integer kind, and treats target differently for each
 * kind. Kind 1 expects a PelraLorFragment. It checks that a live is selected and maps the live's
 * sport string to a scoring-rule object. When the sport is supported, it shows the progress bar
 * and subscribes to the live's Firestore document. Each mapped update goes to LiveSelectedHandler
 * and each error to PelraLorErrorHandler. Kind 2 calls target as a function, and every other kind
 * does nothing.
 */
package app.ui

import android.view.View
import app.pelralor.LiveSelectedHandler
import app.pelralor.PelraLorErrorHandler
import app.nav.DialogHelper
import app.nav.LiveDocumentMapper
import app.sport.types.BadmintonSport
import app.sport.types.BandySport
import app.sport.types.BaseballSport
import app.sport.types.BasketballSport
import app.sport.types.BeachTennisSport
import app.sport.types.BeachVolleySport
import app.sport.types.FightingSport
import app.sport.types.FloorballSport
import app.sport.types.FootUsSport
import app.sport.types.FootballSport
import app.sport.types.FutsalSport
import app.sport.types.HandballSport
import app.sport.types.HockeySport
import app.sport.types.InterviewSport
import app.sport.types.LacrosseSport
import app.sport.types.NoScoreSport
import app.sport.types.PadelSport
import app.sport.types.PetanqueSport
import app.sport.types.Rugby13Sport
import app.sport.types.RugbySport
import app.sport.types.SquashSport
import app.sport.types.TableTennisSport
import app.sport.types.TennisSport
import app.sport.types.TeqballSport
import app.sport.types.TouchTennisSport
import app.sport.types.VolleySport
import app.sport.types.WaterPoloSport
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import rx.firestore.FirestoreSource

class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // apply makes the fragment the receiver, so viewModel, getString, binding and
            // lifecycle below resolve against it; the cast throws if target is not a
            // PelraLorFragment.
            1 -> (target as PelraLorFragment).apply {
                if (viewModel.live == null) {
                    val errorMessage = getString(R.string.remote_selection_empty_selection)
                    DialogHelper.showConfirmDialog(this, message = errorMessage)
                } else {
                    viewModel.live?.let { live ->
                        val scoringRule = when (live.sport.value) {
                            "football" -> FootballSport
                            "handball" -> HandballSport
                            "rugby" -> RugbySport
                            "basketball" -> BasketballSport
                            "volley" -> VolleySport
                            "badminton" -> BadmintonSport
                            "tableTennis" -> TableTennisSport
                            "petanque" -> PetanqueSport
                            "rugby13" -> Rugby13Sport
                            "squash" -> SquashSport
                            "fighting" -> FightingSport
                            "beachvolley" -> BeachVolleySport
                            "futsal" -> FutsalSport
                            "tennis" -> TennisSport
                            "touchtennis" -> TouchTennisSport
                            "hockey" -> HockeySport
                            "teqball" -> TeqballSport
                            "baseball" -> BaseballSport
                            "floorball" -> FloorballSport
                            "bandy" -> BandySport
                            "waterpolo" -> WaterPoloSport
                            "footUs" -> FootUsSport
                            "no score" -> NoScoreSport
                            "interview" -> InterviewSport
                            "padel" -> PadelSport
                            "beachtennis" -> BeachTennisSport
                            "lacrosse" -> LacrosseSport
                            "unknown" -> null
                            else -> null
                        }
                        // The match is exact and case-sensitive, so "Football" gives null just as
                        // "unknown" or any unlisted string does, and leads to the compatibility
                        // dialog.
                        if (scoringRule != null) {
                            val liveId = live.uuid ?: ""
                            binding?.progressBar?.visibility = View.VISIBLE
                            val liveReference = FirebaseFirestore.getInstance().collection("Lives").document(liveId)
                            // FirestoreSource drives the Observable. The map turns each emission
                            // into a live via LiveDocumentMapper, and the !! throws when the
                            // mapper returns null, so that case reaches the error handler.
                            val observable = Observable.create(FirestoreSource(liveReference))
                                .map { LiveDocumentMapper(it)!! }
                                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                            // Each click creates new handler instances bound to this fragment, so
                            // repeated clicks add separate subscriptions.
                            observable.subscribe(LiveSelectedHandler(this)::invoke, PelraLorErrorHandler(this)::invoke)

                        } else {
                            val errorMessage = getString(R.string.remote_selection_compatibility)
                            DialogHelper.showConfirmDialog(this, message = errorMessage)
                        }
                    }
                }
            }
            // target must be a no-argument function; the cast fails for anything that is not a
            // Function0.
            2 -> (target as () -> Unit).invoke()
            // Kind 3, like any unlisted kind, leaves the click without effect.
            3 -> {}
            else -> {}
        }
    }
}
