/*
 * Volley scoring rule: a singleton ScoringRule with id 2 and hasPeriod explicitly false. Parceling
 * writes the int 1; CREATOR reads it and returns this same object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object VolleySport : ScoringRule(
    id = 2,
    name = "volley",
    titleId = R.string.sport_volley,
    slug = "volley",
    hasPeriod = false,
) {
    @JvmField
    val CREATOR: Parcelable.Creator<VolleySport> = VolleySportCreator()

    class VolleySportCreator : Parcelable.Creator<VolleySport> {
        override fun createFromParcel(parcel: Parcel): VolleySport? {
            parcel.readInt()
            return VolleySport
        }

        override fun newArray(size: Int): Array<VolleySport?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
