/*
 * Floorball scoring rule with id 1, periods on and three period labels reused from basket_period_1
 * to basket_period_3. Parceling is a single int 1; CREATOR discards it and returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object FloorballSport : ScoringRule(
    id = 1,
    name = "floorball",
    titleId = R.string.sport_floorball,
    slug = "floorball",
    hasPeriod = true,
    periods = listOf(R.string.basket_period_1, R.string.basket_period_2, R.string.basket_period_3)
) {
    @JvmField
    val CREATOR: Parcelable.Creator<FloorballSport> = FloorballSportCreator()

    class FloorballSportCreator : Parcelable.Creator<FloorballSport> {
        override fun createFromParcel(parcel: Parcel): FloorballSport? {
            parcel.readInt()
            return FloorballSport
        }

        override fun newArray(size: Int): Array<FloorballSport?> {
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
