/*
 * Configures the "unknown" ScoringRule without periods and makes it Parcelable around UNKNOWN, so
 * unparceling consumes one placeholder int and always returns UNKNOWN.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class UnknownSport : ScoringRule(
    code = 2,
    configId = "unknown",
    labelRes = R.string.sport_unknown,
    modelSport = "unknown",
    hasPeriods = false
) {
    override fun describeContents(): Int = 0
    /**
     * The constant 1 is a placeholder: createFromParcel reads it back and ignores it, so changing
     * it has no effect on which instance is returned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<UnknownSport> {
        override fun createFromParcel(parcel: Parcel): UnknownSport {
            parcel.readInt()
            return UNKNOWN
        }
        override fun newArray(size: Int): Array<UnknownSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val UNKNOWN = UnknownSport()

        @JvmField
        val CREATOR: Parcelable.Creator<UnknownSport> = ParcelCreator()
    }
}
