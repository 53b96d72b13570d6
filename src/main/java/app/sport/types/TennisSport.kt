/*
 * Configures tennis as a ScoringRule with tie break, game points, four points to win and a
 * two-point margin, and turns the current game's point counts into score labels. Only one
 * placeholder int goes into a parcel, and ParcelCreator returns TENNIS, so the shared instance is
 * kept.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Score
import scoring.ScoringRule

class TennisSport : ScoringRule(
    code = 3,
    configId = "tennis",
    labelRes = R.string.sport_tennis,
    modelSport = "tennis",
    hasPeriods = false,
    hasTieBreak = true,
    pointsToWin = 4,
    winMargin = 2,
    usesGamePoints = true
) {

    override fun describeEmpty(score: Score): Pair<String, String> {
        val current = score.current
        // égalité / avantage : les deux joueurs ont au moins (pointsToWin - 1) points.
        if (current.scoreA >= pointsToWin - 1 && current.scoreB >= pointsToWin - 1) {
            // Both players have at least pointsToWin - 1 points, which is 3 here, so equal counts
            // such as 3-3 or 5-5 read as deuce, "40"-"40".
            if (current.scoreA == current.scoreB) return "40" to "40"

            // With scoreA 3 and scoreB 4, diff is 1 and scoreB leads, giving "40" to "ADV"; larger
            // gaps leave this block and reach the plain mapping.
            val diff = current.scoreB - current.scoreA
            val absDiff = if (diff < 0) -diff else diff
            if (absDiff == 1) {
                return if (current.scoreB > current.scoreA) {
                    "40" to "ADV"
                } else {
                    "ADV" to "40"
                }
            }
        }

        val labelA = when (current.scoreA) {
            0 -> "0"
            1 -> "15"
            2 -> "30"
            else -> "40"
        }
        val labelB = when (current.scoreB) {
            0 -> "0"
            1 -> "15"
            2 -> "30"
            else -> "40"
        }
        return labelA to labelB
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<TennisSport> {
        override fun createFromParcel(parcel: Parcel): TennisSport {
            parcel.readInt()
            return TENNIS
        }
        override fun newArray(size: Int): Array<TennisSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val TENNIS = TennisSport()

        @JvmField
        val CREATOR: Parcelable.Creator<TennisSport> = ParcelCreator()
    }
}
