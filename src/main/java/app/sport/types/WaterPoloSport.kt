/*
 * Water polo scoring rule with id 1, periods on and four labels reused from basket_period_1 to
 * basket_period_4. A parcel holds only the int 1, and CREATOR returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object WaterPoloSport : ScoringRule(
    id = 1,
    name = "waterpolo",
    titleId = R.string.sport_waterpolo,
    slug = "waterpolo",
    hasPeriod = true,
    periods = listOf(R.string.basket_period_1, R.string.basket_period_2, R.string.basket_period_3, R.string.basket_period_4)
) {
    @JvmField
    val CREATOR: Parcelable.Creator<WaterPoloSport> = WaterPoloSportCreator()

    class WaterPoloSportCreator : Parcelable.Creator<WaterPoloSport> {
        override fun createFromParcel(parcel: Parcel): WaterPoloSport? {
            // Consumes the int written by writeToParcel so later reads line up; its value is not
            // used.
            parcel.readInt()
            return WaterPoloSport
        }

        override fun newArray(size: Int): Array<WaterPoloSport?> {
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
