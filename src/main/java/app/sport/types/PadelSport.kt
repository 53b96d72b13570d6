/*
 * Configures padel as a ScoringRule with tie break, game points, four points to win and a margin
 * of two, and maps the current game's point counts to display labels. Parceling keeps the single
 * PADEL instance by writing a placeholder int and returning PADEL on read.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Score
import scoring.ScoringRule

class PadelSport : ScoringRule(
    code = 3,
    configId = "padel",
    labelRes = R.string.sport_padel,
    modelSport = "padel",
    hasPeriods = false,
    hasTieBreak = true,
    pointsToWin = 4,
    winMargin = 2,
    usesGamePoints = true
) {

    /**
     * Runs the deuce and advantage check before the plain mapping, because the mapping alone would
     * show both 3-3 and 4-3 as "40"-"40".
     */
    override fun describeEmpty(score: Score): Pair<String, String> {
        val current = score.current
        // égalité / avantage : les deux équipes ont au moins (pointsToWin - 1) points.
        if (current.scoreA >= pointsToWin - 1 && current.scoreB >= pointsToWin - 1) {
            if (current.scoreA == current.scoreB) return "40" to "40"

            // Example: 4 to 3 gives diff -1 and absDiff 1, so the result is "ADV" to "40"; a gap
            // of two or more skips this branch and uses the plain labels.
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

        // Any count of 3 or more, and any negative count, maps to "40".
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

    class ParcelCreator : Parcelable.Creator<PadelSport> {
        override fun createFromParcel(parcel: Parcel): PadelSport {
            parcel.readInt()
            return PADEL
        }
        override fun newArray(size: Int): Array<PadelSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val PADEL = PadelSport()

        @JvmField
        val CREATOR: Parcelable.Creator<PadelSport> = ParcelCreator()
    }
}
