/*
 * Football scoring rule: a singleton ScoringRule with id 1 and ScoringRule defaults for every
 * option not passed. It parcels as the int 1 and unparcels to this same object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object FootballSport : ScoringRule(
    id = 1,
    name = "football",
    titleId = R.string.sport_football,
    slug = "football"
) {
    @JvmField
    val CREATOR: Parcelable.Creator<FootballSport> = FootballSportCreator()

    class FootballSportCreator : Parcelable.Creator<FootballSport> {
        override fun createFromParcel(parcel: Parcel): FootballSport? {
            parcel.readInt()
            return FootballSport
        }

        override fun newArray(size: Int): Array<FootballSport?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The marker int is the whole parcel; createFromParcel reads and ignores it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
