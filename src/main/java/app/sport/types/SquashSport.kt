/*
 * Configures squash as a ScoringRule without periods and makes it Parcelable around SQUASH,
 * writing a placeholder int and returning SQUASH when it is read back.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class SquashSport : ScoringRule(
    code = 2,
    configId = "squash",
    labelRes = R.string.sport_squash,
    modelSport = "squash",
    hasPeriods = false
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<SquashSport> {
        override fun createFromParcel(parcel: Parcel): SquashSport {
            // Consuming the written int keeps any later reads aligned; the result is SQUASH
            // whatever the value.
            parcel.readInt()
            return SQUASH
        }
        override fun newArray(size: Int): Array<SquashSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val SQUASH = SquashSport()

        @JvmField
        val CREATOR: Parcelable.Creator<SquashSport> = ParcelCreator()
    }
}
