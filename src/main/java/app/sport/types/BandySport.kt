/*
 * Bandy scoring rule: a singleton ScoringRule with id 1 and hasPeriod explicitly false. It parcels
 * as a lone int 1, and unparceling always yields this same object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object BandySport : ScoringRule(
    id = 1,
    name = "bandy",
    titleId = R.string.sport_bandy,
    slug = "bandy",
    hasPeriod = false
) {
    @JvmField
    val CREATOR: Parcelable.Creator<BandySport> = BandySportCreator()

    class BandySportCreator : Parcelable.Creator<BandySport> {
        override fun createFromParcel(parcel: Parcel): BandySport? {
            parcel.readInt()
            return BandySport
        }

        override fun newArray(size: Int): Array<BandySport?> {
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
