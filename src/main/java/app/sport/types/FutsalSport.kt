/*
 * Futsal scoring rule with id 1, periods on and two labels, basket_period_1 and basket_period_2,
 * with hasMultiplePoints set false. Parceling writes the int 1, and CREATOR returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object FutsalSport : ScoringRule(
    id = 1,
    name = "futsal",
    titleId = R.string.sport_futsal,
    slug = "futsal",
    hasPeriod = true,
    periods = listOf(R.string.basket_period_1, R.string.basket_period_2),
    hasMultiplePoints = false
) {
    @JvmField
    val CREATOR: Parcelable.Creator<FutsalSport> = FutsalSportCreator()

    class FutsalSportCreator : Parcelable.Creator<FutsalSport> {
        override fun createFromParcel(parcel: Parcel): FutsalSport? {
            // Consumes the marker int; its value is not checked.
            parcel.readInt()
            return FutsalSport
        }

        override fun newArray(size: Int): Array<FutsalSport?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
