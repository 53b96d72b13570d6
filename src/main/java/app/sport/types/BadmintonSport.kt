/*
 * Badminton scoring rule as a singleton ScoringRule with id 2, relying on ScoringRule defaults for
 * every option not passed. Parceling writes the int 1; CREATOR reads it back and returns this same
 * object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object BadmintonSport : ScoringRule(
    id = 2,
    name = "badminton",
    titleId = R.string.sport_badminton,
    slug = "badminton",
) {
    @JvmField
    val CREATOR: Parcelable.Creator<BadmintonSport> = BadmintonSportCreator()

    class BadmintonSportCreator : Parcelable.Creator<BadmintonSport> {
        override fun createFromParcel(parcel: Parcel): BadmintonSport? {
            // Only consumes the marker; its value is ignored.
            parcel.readInt()
            return BadmintonSport
        }

        override fun newArray(size: Int): Array<BadmintonSport?> {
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
