/*
 * Basketball scoring rule with periods on, five period labels (basket_period_1 to basket_period_4,
 * then basket_period_extra) and multiple point values 1, 2 and 3. It parcels as the int 1, and
 * CREATOR reads that back and returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object BasketballSport : ScoringRule(
    id = 5,
    name = "basketball",
    titleId = R.string.sport_basketball,
    slug = "basketball",
    hasPeriod = true,
    periods = listOf(R.string.basket_period_1, R.string.basket_period_2, R.string.basket_period_3, R.string.basket_period_4, R.string.basket_period_extra),
    hasMultiplePoints = true,
    points = listOf(1,2,3)
) {
    @JvmField
    val CREATOR: Parcelable.Creator<BasketballSport> = BasketballSportCreator()

    class BasketballSportCreator : Parcelable.Creator<BasketballSport> {
        override fun createFromParcel(parcel: Parcel): BasketballSport? {
            parcel.readInt()
            return BasketballSport
        }

        override fun newArray(size: Int): Array<BasketballSport?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
