/*
 * Beach tennis scoring rule with games enabled, gamePoints 4, setPoints 2 and deuce on.
 * describeEmpty turns the raw point counts in score.current into tennis labels; parceling writes
 * only the int 1 and CREATOR returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Score
import scoring.ScoringRule
import kotlin.math.abs

object BeachTennisSport : ScoringRule(
    id = 3,
    name = "beachtennis",
    titleId = R.string.sport_beachtennis,
    slug = "beachtennis",
    hasGame = true,
    gamePoints = 4,
    setPoints = 2,
    hasDeuce = true
) {
    @JvmField
    val CREATOR: Parcelable.Creator<BeachTennisSport> = BeachTennisSportCreator()

    class BeachTennisSportCreator : Parcelable.Creator<BeachTennisSport> {
        override fun createFromParcel(parcel: Parcel): BeachTennisSport? {
            parcel.readInt()
            return BeachTennisSport
        }

        override fun newArray(size: Int): Array<BeachTennisSport?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeEmpty(score: Score): Pair<String, String> {
        // Once both sides are one point from the game, show deuce or advantage
        if (score.current.scoreA >= gamePoints - 1 && score.current.scoreB >= gamePoints - 1) {
            // Example: 3-3 or 5-5 gives 40 and 40.
            if (score.current.scoreA == score.current.scoreB) {
                return Pair("40", "40")
            }
            // Example: 4-5 gives 40 and ADV, 5-4 gives ADV and 40.
            if (abs(score.current.scoreB - score.current.scoreA) == 1) {
                return if (score.current.scoreB > score.current.scoreA) Pair("40", "ADV") else Pair("ADV", "40")
            }
        }
        // Counts 0, 1 and 2 map to 0, 15 and 30, and higher counts to 40; a two-point gap after
        // deuce, such as 5-3, also reaches here and shows 40 and 40.
        return Pair(
            if (score.current.scoreA == 0) "0" else if (score.current.scoreA == 1) "15" else if (score.current.scoreA == 2) "30" else "40",
            if (score.current.scoreB == 0) "0" else if (score.current.scoreB == 1) "15" else if (score.current.scoreB == 2) "30" else "40",
        )
    }
}
