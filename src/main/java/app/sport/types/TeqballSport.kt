/*
 * Configures teqball as a ScoringRule without periods and keeps one shared TEQBALL instance across
 * parceling: writeToParcel emits a placeholder int and ParcelCreator hands back TEQBALL.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class TeqballSport : ScoringRule(
    code = 2,
    configId = "teqball",
    labelRes = R.string.sport_teqball,
    modelSport = "teqball",
    hasPeriods = false
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<TeqballSport> {
        override fun createFromParcel(parcel: Parcel): TeqballSport {
            // Skipping this read would leave the written int in the parcel and shift any reads
            // that follow.
            parcel.readInt()
            return TEQBALL
        }
        override fun newArray(size: Int): Array<TeqballSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val TEQBALL = TeqballSport()

        @JvmField
        val CREATOR: Parcelable.Creator<TeqballSport> = ParcelCreator()
    }
}
