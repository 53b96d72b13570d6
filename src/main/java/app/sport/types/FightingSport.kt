/*
 * Fighting scoring rule as a singleton ScoringRule with id 1, taking ScoringRule defaults for
 * periods, games and points. A parcel holds only the int 1, and CREATOR returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object FightingSport : ScoringRule(
    id = 1,
    name = "fighting",
    titleId = R.string.sport_fighting,
    slug = "fighting"
) {
    @JvmField
    val CREATOR: Parcelable.Creator<FightingSport> = FightingSportCreator()

    class FightingSportCreator : Parcelable.Creator<FightingSport> {
        override fun createFromParcel(parcel: Parcel): FightingSport? {
            parcel.readInt()
            return FightingSport
        }

        override fun newArray(size: Int): Array<FightingSport?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0: nothing in the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
