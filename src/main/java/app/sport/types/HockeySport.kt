/*
 * Hockey scoring rule with id 1, periods on, three labels from basket_period_1 to basket_period_3
 * and hasMultiplePoints false. Parceling writes only the int 1; unparceling returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object HockeySport : ScoringRule(
    id = 1,
    name = "hockey",
    titleId = R.string.sport_hockey,
    slug = "hockey",
    hasPeriod = true,
    periods = listOf(R.string.basket_period_1, R.string.basket_period_2, R.string.basket_period_3),
    hasMultiplePoints = false
) {
    @JvmField
    val CREATOR: Parcelable.Creator<HockeySport> = HockeySportCreator()

    class HockeySportCreator : Parcelable.Creator<HockeySport> {
        override fun createFromParcel(parcel: Parcel): HockeySport? {
            // Reads the marker int to advance the parcel; the value is ignored.
            parcel.readInt()
            return HockeySport
        }

        override fun newArray(size: Int): Array<HockeySport?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0: no file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
