/*
 * Configures a ScoringRule without periods under the id "no score" and makes it Parcelable around
 * NO_SCORE: writeToParcel writes one placeholder int, and ParcelCreator returns NO_SCORE instead
 * of building an object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class NoScoreSport : ScoringRule(
    code = 7,
    configId = "no score",
    labelRes = R.string.sport_no_score,
    modelSport = "no score",
    hasPeriods = false
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<NoScoreSport> {
        override fun createFromParcel(parcel: Parcel): NoScoreSport {
            // Reading back the int keeps the parcel position matched to what writeToParcel wrote.
            parcel.readInt()
            return NO_SCORE
        }
        override fun newArray(size: Int): Array<NoScoreSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val NO_SCORE = NoScoreSport()

        @JvmField
        val CREATOR: Parcelable.Creator<NoScoreSport> = ParcelCreator()
    }
}
