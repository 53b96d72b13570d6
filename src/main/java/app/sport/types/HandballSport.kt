/*
 * Handball scoring rule as a singleton ScoringRule with id 1, relying on ScoringRule defaults
 * beyond name, title and slug. Its parcel form is the int 1, and CREATOR returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object HandballSport : ScoringRule(
    id = 1,
    name = "handball",
    titleId = R.string.sport_handball,
    slug = "handball",
) {
    @JvmField
    val CREATOR: Parcelable.Creator<HandballSport> = HandballSportCreator()

    class HandballSportCreator : Parcelable.Creator<HandballSport> {
        override fun createFromParcel(parcel: Parcel): HandballSport? {
            parcel.readInt()
            return HandballSport
        }

        override fun newArray(size: Int): Array<HandballSport?> {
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
