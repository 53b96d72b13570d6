/*
 * Configures touch tennis as a ScoringRule with tie break, game points, four points to win and a
 * margin of 0, and maps the current game points directly to labels. Parceling writes a placeholder
 * int and returns the shared TOUCH_TENNIS instance.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Score
import scoring.ScoringRule

class TouchTennisSport : ScoringRule(
    code = 3,
    configId = "touchtennis",
    labelRes = R.string.sport_touchtennis,
    modelSport = "touchtennis",
    hasPeriods = false,
    hasTieBreak = true,
    pointsToWin = 4,
    winMargin = 0,
    usesGamePoints = true
) {

    // Pas d'égalité / avantage : seul le point courant est affiché.
    override fun describeEmpty(score: Score): Pair<String, String> {
        // Example: scoreA 4 and scoreB 3 give "40" to "40", since every count of 3 or more, and
        // any negative count, falls to "40".
        val labelA = when (score.current.scoreA) {
            0 -> "0"
            1 -> "15"
            2 -> "30"
            else -> "40"
        }
        val labelB = when (score.current.scoreB) {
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

    class ParcelCreator : Parcelable.Creator<TouchTennisSport> {
        override fun createFromParcel(parcel: Parcel): TouchTennisSport {
            // The int is read only to keep the parcel position matched to writeToParcel.
            parcel.readInt()
            return TOUCH_TENNIS
        }
        override fun newArray(size: Int): Array<TouchTennisSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val TOUCH_TENNIS = TouchTennisSport()

        @JvmField
        val CREATOR: Parcelable.Creator<TouchTennisSport> = ParcelCreator()
    }
}
