/*
 * Lists the supported sports, each with an icon resource and a string key, and resolves a key to
 * its ScoringRule. Every key except "unknown" has a matching case in `Parser.fromValue`, so a
 * stored key goes from the enum to the parser and back to a rule. A key with no case, including
 * "unknown", resolves to `UnknownSport.UNKNOWN`. Declaration order fixes ordinals and the order of
 * `values()`; SportNameComparator sorts by constant name instead.
 */
package scoring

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
import app.sport.types.UnknownSport
import app.sport.types.VolleySport
import app.sport.types.WaterPoloSport
import com.velvetro.swishLive.R

/**
 * `key` is the persisted string and must match the parser's case exactly; renaming one side alone
 * makes that sport resolve to UNKNOWN.
 */
enum class Sport(val iconRes: Int, val key: String) {
    FOOTBALL(R.drawable.ic_sport_soccer, "football"),
    BASKETBALL(R.drawable.ic_sport_basketball, "basketball"),
    HANDBALL(R.drawable.ic_sport_handball, "handball"),
    VOLLEY(R.drawable.ic_sport_volleyball, "volley"),
    TENNIS_TABLE(R.drawable.ic_sport_pingpong, "tableTennis"),
    RUGBY(R.drawable.ic_sport_rugby, "rugby"),
    /**
     * Shares the rugby icon, so the two rugby variants differ only by key.
     */
    RUGBY13(R.drawable.ic_sport_rugby, "rugby13"),
    BADMINTON(R.drawable.ic_sport_badminton, "badminton"),
    PETANQUE(R.drawable.ic_sport_petanque, "petanque"),
    SQUASH(R.drawable.ic_sport_squash, "squash"),
    FIGHTING(R.drawable.ic_sport_fighting, "fighting"),
    BEACHVOLLEY(R.drawable.ic_sport_beachvolley, "beachvolley"),
    FUTSAL(R.drawable.ic_sport_futsal, "futsal"),
    TENNIS(R.drawable.ic_sport_tennis, "tennis"),
    TOUCHTENNIS(R.drawable.ic_sport_touchtennis, "touchtennis"),
    HOCKEY(R.drawable.ic_sport_hockey, "hockey"),
    TEQBALL(R.drawable.ic_sport_teqball, "teqball"),
    BASEBALL(R.drawable.ic_sport_baseball, "baseball"),
    FLOORBALL(R.drawable.ic_sport_floorball, "floorball"),
    BANDY(R.drawable.ic_sport_bandy, "bandy"),
    WATERPOLO(R.drawable.ic_sport_waterpolo, "waterpolo"),
    FOOT_US(R.drawable.ic_sport_footus, "footUs"),
    INTERVIEW(R.drawable.ic_interview, "interview"),
    /**
     * Uses a transparent colour resource rather than a drawable, and its key contains a space, so
     * it must be matched verbatim.
     */
    NO_INLAY(R.color.transparent, "no score"),
    PADEL(R.drawable.ic_sport_padel, "padel"),
    /**
     * Reuses the tennis icon.
     */
    BEACH_TENNIS(R.drawable.ic_sport_tennis, "beachtennis"),
    LACROSSE(R.drawable.ic_sport_lacrosse, "lacrosse"),


    //unknown sports
    UNKNOWN(R.drawable.ic_sport_badminton, "unknown");

    /**
     * Maps keys to rules; some cases return a singleton and others a named member of a sport type.
     */
    object Parser {
        /**
         * Exposed as a static method so Java callers can use `Sport.Parser.fromValue` directly.
         */
        @JvmStatic
        fun fromValue(value: String): ScoringRule {
            // Matching is exact and case-sensitive, so "Football" or "football " falls through to
            // UNKNOWN.
            return when (value) {
                "football" -> FootballSport
                "handball" -> HandballSport
                "rugby" -> RugbySport.RUGBY
                "basketball" -> BasketballSport
                "volley" -> VolleySport
                "badminton" -> BadmintonSport
                "tableTennis" -> TableTennisSport.TABLE_TENNIS
                "petanque" -> PetanqueSport.PETANQUE
                "rugby13" -> Rugby13Sport.RUGBY13
                "squash" -> SquashSport.SQUASH
                "fighting" -> FightingSport
                "beachvolley" -> BeachVolleySport
                "futsal" -> FutsalSport
                "tennis" -> TennisSport.TENNIS
                "touchtennis" -> TouchTennisSport.TOUCH_TENNIS
                "hockey" -> HockeySport
                "teqball" -> TeqballSport.TEQBALL
                "baseball" -> BaseballSport
                "floorball" -> FloorballSport
                "bandy" -> BandySport
                "waterpolo" -> WaterPoloSport
                "footUs" -> FootUsSport
                "no score" -> NoScoreSport.NO_SCORE
                "interview" -> InterviewSport
                "padel" -> PadelSport.PADEL
                "beachtennis" -> BeachTennisSport
                "lacrosse" -> LacrosseSport.LACROSSE
                else -> UnknownSport.UNKNOWN
            }
        }
    }
}
